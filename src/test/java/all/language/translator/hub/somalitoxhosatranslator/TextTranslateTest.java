package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class TextTranslateTest {
    @Before
    public void setUp() {
        TranslationServer.start();
        Screens.resetGlobals();
    }

    @Test
    public void translatesTypedTextAndSavesIt() {
        TextTranslateActivity activity = Robolectric.buildActivity(TextTranslateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.source_text)).setText("Biyo iyo cunto");
        activity.findViewById(R.id.translate).performClick();
        TextView target = activity.findViewById(R.id.target_text);
        Screens.idleUntil(() -> target.getText().length() > 0);
        assertEquals("amanzi iyo ukutya", target.getText().toString());

        SQLiteAdapter adapter = new SQLiteAdapter(activity);
        adapter.openToRead();
        Cursor cursor = adapter.Historylist();
        cursor.moveToFirst();
        assertEquals("Biyo iyo cunto", cursor.getString(cursor.getColumnIndexOrThrow(SQLiteAdapter.strLang1)));
        assertEquals("amanzi iyo ukutya", cursor.getString(cursor.getColumnIndexOrThrow(SQLiteAdapter.strLang2)));
        cursor.close();
        adapter.close();
    }
}

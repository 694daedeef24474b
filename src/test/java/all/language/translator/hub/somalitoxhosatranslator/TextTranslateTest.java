/*
 * Tests the text translator screen against TranslationServer, which setUp starts and tearDown
 * resets, with the shared languages back at Somali to Xhosa. One test drives the views directly
 * and reads the saved row back through SQLiteAdapter; the others use TranslatorUi to type, tap and
 * read text and toasts. The cases cover a typed translation, a pasted one, empty input for
 * translate, copy, paste and swap, and failure from a missing network or from four named
 * TranslationServer endpoints being disabled.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class TextTranslateTest {
    @Before
    public void setUp() {
        TranslationServer.start();
        Screens.resetGlobals();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that disables endpoints.
        TranslationServer.reset();
    }

    @Test
    public void translatesTypedTextAndSavesIt() {
        TextTranslateActivity activity = Robolectric.buildActivity(TextTranslateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.source_text)).setText("Biyo iyo cunto");
        activity.findViewById(R.id.translate).performClick();
        TextView target = activity.findViewById(R.id.target_text);
        // The translation comes back from a worker thread, so the main looper is run until
        // target_text has text.
        Screens.idleUntil(() -> target.getText().length() > 0);
        // The expected text replaces Biyo and cunto and leaves iyo as typed.
        assertEquals("amanzi iyo ukutya", target.getText().toString());

        SQLiteAdapter adapter = new SQLiteAdapter(activity);
        adapter.openToRead();
        Cursor cursor = adapter.Historylist();
        // The first row of the history cursor is the only one here, the pair just translated.
        cursor.moveToFirst();
        assertEquals("Biyo iyo cunto", cursor.getString(cursor.getColumnIndexOrThrow(SQLiteAdapter.strLang1)));
        assertEquals("amanzi iyo ukutya", cursor.getString(cursor.getColumnIndexOrThrow(SQLiteAdapter.strLang2)));
        cursor.close();
        adapter.close();
    }

    @Test
    public void pastesClipboardTextAndTranslatesIt() {
        TextTranslateActivity a = TranslatorUi.open(TextTranslateActivity.class);
        // The clipboard is filled through the system service before the tap; the paste card must
        // both fill source_text and translate it.
        a.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "Biyo iyo cunto"));
        TranslatorUi.tap(a, R.id.card_past);
        assertEquals("Biyo iyo cunto", TranslatorUi.text(a, R.id.source_text));
        assertEquals("amanzi iyo ukutya", TranslatorUi.text(a, R.id.target_text));
    }

    @Test
    public void missingInputIsAskedFor() {
        TextTranslateActivity a = TranslatorUi.open(TextTranslateActivity.class);
        // Input of spaces only counts as no input and brings the enter_text prompt.
        TranslatorUi.translate(a, "  ");
        assertTrue(TranslatorUi.shows(a, R.string.enter_text));
        TranslatorUi.tap(a, R.id.card_copy);
        assertTrue(TranslatorUi.shows(a, R.string.no_text_copy));
        TranslatorUi.tap(a, R.id.card_past);
        assertTrue(TranslatorUi.shows(a, R.string.please_copy_text));
        // Empties the source so the swap tap also meets an empty field.
        TranslatorUi.type(a, "");
        TranslatorUi.tap(a, R.id.swap);
        assertTrue(TranslatorUi.shows(a, R.string.enter_text));
        // None of these taps may produce a translation.
        assertEquals("", TranslatorUi.text(a, R.id.target_text));
    }

    @Test
    public void noConnectionOrFailedTranslationIsReportedAndNotSaved() {
        TextTranslateActivity a = TranslatorUi.open(TextTranslateActivity.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes InternetConnection.checkConnection return false; the
        // original is kept so it can be restored below.
        shadowOf(cm).setActiveNetworkInfo(null);
        TranslatorUi.translate(a, "Biyo");
        assertTrue(TranslatorUi.shows(a, R.string.check_internet));
        assertEquals("", TranslatorUi.text(a, R.id.target_text));

        shadowOf(cm).setActiveNetworkInfo(network);
        // With these four endpoints off, the screen must put language_not into target_text.
        TranslationServer.disable(TranslationServer.GTX_EXTENDED, TranslationServer.GTX,
                TranslationServer.DICT_CHROME_EX, TranslationServer.MYMEMORY);
        TranslatorUi.translate(a, "Biyo");
        assertEquals(a.getString(R.string.language_not), TranslatorUi.text(a, R.id.target_text));
        // A failed translation must add no history row.
        assertEquals(0, TranslatorUi.historySize(a));
    }
}

/*
 * Checks the history screen against rows written through SQLiteAdapter before it opens. setUp
 * resets the shared globals, saves two Somali-Xhosa pairs one second apart and builds the
 * activity; rows are then read through the list adapter's getView. Deletes are made by clicking a
 * row's delete button or the delete-all menu item, then pressing the dialog's positive button and
 * running the main looper.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: the history screen lists saved translations newest first and deletes one or all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private TextHistoryListActivity activity;
    private ListView list;

    @Before
    public void setUp() throws InterruptedException {
        Screens.resetGlobals();
        save("biyo", "amanzi");
        // Without the pause both rows could carry the same second, and the order of guri and biyo
        // in the list would not be fixed.
        Thread.sleep(1000); // created_at has whole seconds
        save("guri", "indlu");
        activity = Robolectric.buildActivity(TextHistoryListActivity.class).setup().get();
        list = activity.findViewById(R.id.history_list);
    }

    @Test
    public void listsNewestFirstAndDeletesOneAfterAsking() {
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertRow(0, "guri", "indlu");
        assertRow(1, "biyo", "amanzi");

        // A null convertView makes getView inflate a fresh row for position 0, the newer guri,
        // with the same delete listener the screen would use.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertRow(0, "biyo", "amanzi");
        // Checks the table too, so removing the row from the list alone would not pass.
        assertEquals(1, TranslatorUi.historySize(activity));
    }

    @Test
    public void deleteAllEmptiesListAndSaysSo() {
        // The menu path does not depend on any row; both rows from setUp must go.
        shadowOf(activity).clickMenuItem(R.id.action_deleteall);
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, TranslatorUi.historySize(activity));
        TextView noData = activity.findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(activity.getString(R.string.no_data_history), noData.getText().toString());
    }

    private void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's queued work, such as its dismiss, run before the next checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertRow(int position, String source, String target) {
        View row = list.getAdapter().getView(position, null, list);
        // Every row was saved with tags Somali and Xhosa, so each one shows the same language
        // line.
        assertEquals("Somali -> Xhosa", ((TextView) row.findViewById(R.id.lang)).getText().toString());
        assertEquals(source, ((TextView) row.findViewById(R.id.source_text)).getText().toString());
        assertEquals(target, ((TextView) row.findViewById(R.id.target_text)).getText().toString());
    }

    private static void save(String source, String target) {
        SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
        db.openToWrite();
        db.insert(source, target, "Somali", "Xhosa", "so", "xh");
        db.close();
    }
}

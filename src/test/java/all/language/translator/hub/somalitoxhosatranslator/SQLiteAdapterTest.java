/*
 * Exercises the history table through SQLiteAdapter against the Robolectric application's database
 * file. write and read each build a new adapter, open it, run one action or query and close it;
 * read copies one column of every row into a list before closing. savedAt goes around the adapter
 * and sets created_at directly, so the ordering test does not depend on the clock.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: the history table behind SQLiteAdapter, opened and closed per action as the app does. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void write(Consumer<SQLiteAdapter> action) {
        SQLiteAdapter adapter = new SQLiteAdapter(context);
        adapter.openToWrite();
        action.accept(adapter);
        adapter.close();
    }

    private List<String> read(Function<SQLiteAdapter, Cursor> query, String column) {
        // openToRead returns the adapter, so opening can be chained onto the constructor.
        SQLiteAdapter adapter = new SQLiteAdapter(context).openToRead();
        List<String> values = new ArrayList<>();
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
        // missing column.
        try (Cursor cursor = query.apply(adapter)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        adapter.close();
        return values;
    }

    private static void save(SQLiteAdapter adapter, String so, String xh) {
        adapter.insert(so, xh, "Somali", "Xhosa", "so", "xh");
    }

    private void saveThree() {
        write(a -> {
            save(a, "biyo", "amanzi");
            save(a, "cunto", "ukutya");
            save(a, "hooyo", "umama");
        });
    }

    private void savedAt(String so, String time) {
        String path = context.getDatabasePath(SQLiteAdapter.MYDATABASE_NAME).getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)) {
            // Matches on the Somali text, so every row with that strlang1 gets the time; each word
            // is saved once before this runs, so one row changes.
            db.execSQL("update translator set created_at = ? where strlang1 = ?", new Object[]{time, so});
        }
    }

    @Test
    public void savingTheSamePairReplacesItsRowAndHistoryIsNewestFirst() {
        saveThree();
        // These times make biyo the newest, hooyo second and cunto the oldest, so insertion order
        // no longer decides the list.
        savedAt("biyo", "2024-01-02 09:00:00");
        savedAt("hooyo", "2024-01-01 23:59:59");
        savedAt("cunto", "2023-12-31 10:00:00");
        write(a -> save(a, "hooyo", "umama"));
        // After hooyo is saved again it comes first and the list still holds three rows, so the
        // new save took the old row's place.
        assertEquals(List.of("hooyo", "biyo", "cunto"), read(SQLiteAdapter::Historylist, SQLiteAdapter.strLang1));
    }

    @Test
    public void deletesOneRowThenAll() {
        saveThree();
        // Both reads see the same unchanged table in the same order, so cunto's index in texts
        // finds its id in ids.
        List<String> ids = read(SQLiteAdapter::Historylist, SQLiteAdapter.ID);
        List<String> texts = read(SQLiteAdapter::Historylist, SQLiteAdapter.strLang1);
        write(a -> a.delete_byID(Integer.parseInt(ids.get(texts.indexOf("cunto")))));
        List<String> left = read(SQLiteAdapter::Historylist, SQLiteAdapter.strLang1);
        // Sorted because only which rows remain is checked, not their order.
        left.sort(null);
        assertEquals(List.of("biyo", "hooyo"), left);
        write(SQLiteAdapter::DeleteAllData);
        assertEquals(List.of(), read(SQLiteAdapter::Historylist, SQLiteAdapter.strLang1));
    }

    @Test
    public void favouritesListHoldsTheMarkedPairOnlyAndSavingItAgainKeepsIt() {
        write(a -> {
            save(a, "biyo", "amanzi");
            save(a, "cunto", "ukutya");
            // Marks biyo with the languages it was saved under; the second call names cunto with
            // its languages reversed, and the test expects cunto to stay out of the favourites.
            a.Fav("1", "biyo", "amanzi", "Somali", "Xhosa");
            a.Fav("1", "cunto", "ukutya", "Xhosa", "Somali");
        });
        assertEquals(List.of("biyo"), read(SQLiteAdapter::Favoritelist, SQLiteAdapter.strLang1));
        // Saving biyo again must not drop its favourite mark.
        write(a -> save(a, "biyo", "amanzi"));
        assertEquals(List.of("biyo"), read(SQLiteAdapter::Favoritelist, SQLiteAdapter.strLang1));
        // Passing "0" for the same pair clears the mark and leaves the list empty.
        write(a -> a.Fav("0", "biyo", "amanzi", "Somali", "Xhosa"));
        assertEquals(List.of(), read(SQLiteAdapter::Favoritelist, SQLiteAdapter.strLang1));
    }
}

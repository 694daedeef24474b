/*
 * Reads every saved translation through SQLiteAdapter into the shared Global.historylist and shows
 * it in a ListView whose rows each carry a delete button. loadHistory is the one refill path: it
 * opens the adapter for reading, copies each cursor row into a Message, closes cursor and adapter,
 * sets the empty message and installs a fresh ArrayAdapter. Both ways to delete, from a row or
 * from the delete-all menu item, go through confirmDelete. It opens the adapter for writing only
 * after the user agrees, runs the delete, closes the adapter and calls loadHistory so the list
 * matches the table again.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Lists the translations that the translator screens saved, newest first, and deletes one or all
 * of them after asking.
 */
public class TextHistoryListActivity extends AppCompatActivity {
    /**
     * Used both to read and to delete; each use opens it and closes it again, so it stays closed
     * between actions.
     */
    SQLiteAdapter adp;
    ListView history_list;
    TextView no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_history_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        adp = new SQLiteAdapter(this);
        history_list = findViewById(R.id.history_list);
        no_data = findViewById(R.id.no_data);
        loadHistory();
    }

    private void loadHistory() {
        // A new list replaces the shared one on every load, so a deleted entry cannot linger from
        // an earlier load.
        Global.historylist = new ArrayList<>();
        adp.openToRead();
        Cursor cursor = adp.Historylist();
        while (cursor.moveToNext()) {
            Message message = new Message();
            // getColumnIndexOrThrow throws if a column is missing, where getColumnIndex would hand
            // back -1 and the read would fail less clearly.
            message.id = cursor.getInt(cursor.getColumnIndexOrThrow(SQLiteAdapter.ID));
            message.strlang1 = cursor.getString(cursor.getColumnIndexOrThrow(SQLiteAdapter.strLang1));
            message.strlang2 = cursor.getString(cursor.getColumnIndexOrThrow(SQLiteAdapter.strLang2));
            message.taglang1 = cursor.getString(cursor.getColumnIndexOrThrow(SQLiteAdapter.tagLang1));
            message.taglang2 = cursor.getString(cursor.getColumnIndexOrThrow(SQLiteAdapter.tagLang2));
            message.created_at = cursor.getString(cursor.getColumnIndexOrThrow(SQLiteAdapter.created_at));
            Global.historylist.add(message);
        }
        // Closing here is possible because each Message holds plain copied values and needs the
        // cursor no longer.
        cursor.close();
        adp.close();

        // Only no_data's visibility changes: with zero rows it shows, with one or more it is gone,
        // and the list stays in place either way.
        no_data.setVisibility(Global.historylist.isEmpty() ? View.VISIBLE : View.GONE);
        history_list.setAdapter(new ArrayAdapter<Message>(this, R.layout.text_history_item, Global.historylist) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Reuses a recycled row when the ListView offers one; otherwise it inflates
                // text_history_item without attaching it, since the ListView attaches rows itself.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.text_history_item, parent, false);
                // The language line is taglang1, an arrow, then taglang2, so a row saved with tags
                // Somali and Xhosa reads "Somali -> Xhosa".
                Message message = getItem(position);
                ((TextView) row.findViewById(R.id.lang)).setText(message.taglang1 + " -> " + message.taglang2);
                ((TextView) row.findViewById(R.id.source_text)).setText(message.strlang1);
                ((TextView) row.findViewById(R.id.target_text)).setText(message.strlang2);
                ((TextView) row.findViewById(R.id.created_at)).setText(message.created_at);
                // Each getView call sets a new listener that captures this position's Message, so
                // a recycled row deletes the id it now shows and not the one it showed before.
                row.findViewById(R.id.delete).setOnClickListener(view -> confirmDelete(R.string.delete_by_item, () -> adp.delete_byID(message.id)));
                return row;
            }
        });
    }

    /**
     * question is the string resource for the dialog message. delete runs only on the positive
     * button, between openToWrite and close, and loadHistory then re-reads the table; the negative
     * button has no listener and only dismisses.
     */
    private void confirmDelete(int question, Runnable delete) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_dialog_title)
                .setMessage(question)
                .setPositiveButton(R.string.delete_yes, (dialog, which) -> {
                    adp.openToWrite();
                    delete.run();
                    adp.close();
                    loadHistory();
                })
                .setNegativeButton(R.string.delete_no, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches still fall through to the superclass, whose result is returned to the menu
        // system.
        if (item.getItemId() == R.id.action_deleteall) {
            confirmDelete(R.string.delete_all_data, () -> adp.DeleteAllData());
        } else if (item.getItemId() == android.R.id.home) {
            // Up ends this screen instead of starting another, so the user lands on whichever
            // screen opened it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

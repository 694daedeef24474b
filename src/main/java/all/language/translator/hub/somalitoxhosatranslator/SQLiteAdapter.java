/*
 * Stores translation history in one SQLite table, with one row per source/target text pair. It
 * offers inserts, deletes, a favourite flag and two listing queries. Callers must call openToRead
 * or openToWrite before any other method: each opens a fresh SQLiteHelper and caches its database
 * in the field the queries use, and close releases it through the helper. Saving an existing pair
 * replaces its row but keeps its fav value, and Historylist orders rows by the created_at text
 * this class writes.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SQLiteAdapter {
    public static final String Fav = "fav";
    public static final String ID = "_id";
    public static final String MYDATABASE_NAME = "MY_DATABASE";
    public static final String MYDATABASE_TABLE = "translator";
    /**
     * Passed to SQLiteHelper on every open; onUpgrade below has an empty body, so moving to a new
     * number leaves the existing table as it is.
     */
    public static final int MYDATABASE_VERSION = 2;
    /**
     * The UNIQUE(strlang1, strlang2) constraint is what insert's CONFLICT_REPLACE acts on for a
     * repeated pair; fav is text, and Favoritelist treats "1" as favourite while insert starts new
     * pairs at "0".
     */
    private static final String SCRIPT_CREATE_DATABASE = "create table translator (_id integer primary key autoincrement, strlang1 text not null , strlang2 text not null , taglang1 text not null, taglang2 text not null , speaklang1 text not null, speaklang2 text not null, created_at text not null, fav text not null,UNIQUE ( strlang1, strlang2));";
    public static final String created_at = "created_at";
    public static final String speakLang1 = "speaklang1";
    public static final String speakLang2 = "speaklang2";
    public static final String strLang1 = "strlang1";
    public static final String strLang2 = "strlang2";
    public static final String tagLang1 = "taglang1";
    public static final String tagLang2 = "taglang2";
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteHelper sqLiteHelper;
    private Context context;

    SQLiteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns this so a caller can open and query in one chain; getReadableDatabase can still hand
     * back the same writable database.
     */
    SQLiteAdapter openToRead() throws SQLException {
        this.sqLiteHelper = new SQLiteHelper(this.context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        this.sqLiteDatabase = this.sqLiteHelper.getReadableDatabase();
        return this;
    }

    void openToWrite() throws SQLException {
        this.sqLiteHelper = new SQLiteHelper(this.context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        this.sqLiteDatabase = this.sqLiteHelper.getWritableDatabase();
    }

    public void close() {
        this.sqLiteHelper.close();
    }

    /**
     * The id is an int, so the where clause is a plain number such as "_id=7"; an id with no row
     * deletes nothing.
     */
    void delete_byID(int id) {
        this.sqLiteDatabase.delete(MYDATABASE_TABLE, "_id=" + id, null);
    }

    void DeleteAllData() {
        this.sqLiteDatabase.delete(MYDATABASE_TABLE, null, null);
    }

    /**
     * Zero-padded fields with the largest unit first are what let Historylist sort this text in
     * time order.
     */
    private String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    void insert(String Strlang1, String Strlang2, String Taglang1, String Taglang2, String Speaklang1, String Speaklang2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strLang1, Strlang1);
        contentValues.put(strLang2, Strlang2);
        contentValues.put(tagLang1, Taglang1);
        contentValues.put(tagLang2, Taglang2);
        contentValues.put(speakLang1, Speaklang1);
        contentValues.put(speakLang2, Speaklang2);
        contentValues.put(created_at, getDateTime());
        // Saving a pair again replaces its row, so the row's favourite flag is carried over.
        Cursor cursor = this.sqLiteDatabase.rawQuery("select fav from translator where strlang1 = ? and strlang2 = ?", new String[]{Strlang1, Strlang2});
        // moveToFirst is false for a new pair, so fav starts at "0"; the UNIQUE constraint allows
        // at most one matching row.
        contentValues.put(Fav, cursor.moveToFirst() ? cursor.getString(0) : "0");
        cursor.close();
        // SQLite's REPLACE deletes the clashing row and inserts a new one, so a repeated pair gets
        // a new _id and a new created_at and moves to the top of Historylist.
        this.sqLiteDatabase.insertWithOnConflict(MYDATABASE_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    Cursor Historylist() {
        return this.sqLiteDatabase.rawQuery("select * from translator ORDER BY created_at DESC", null);
    }

    /**
     * Only rows whose two texts and both tags all match are updated, so a pair saved with other
     * tags stays unchanged; the values are bound as parameters.
     */
    void Fav(String favorite, String sLang1, String sLang2, String tLang1, String tLang2) {
        this.sqLiteDatabase.execSQL("update " + MYDATABASE_TABLE + " set " + Fav + " = ? where " + strLang1 + " = ? and " + strLang2 + " = ? and " + tagLang1 + " = ? and " + tagLang2 + " = ?", new String[]{favorite, sLang1, sLang2, tLang1, tLang2});
    }

    Cursor Favoritelist() {
        // Lists only rows whose fav equals "1", in no set order.
        return this.sqLiteDatabase.rawQuery("select * from translator where fav = ? ", new String[]{"1"});
    }

    public class SQLiteHelper extends SQLiteOpenHelper {
        SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file is first created.
            db.execSQL(SQLiteAdapter.SCRIPT_CREATE_DATABASE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

/*
 * Wraps an SQLiteOpenHelper that creates one table of translated pairs the first time the database
 * is opened. It offers an update-or-insert of a pair's flag and a query of rows by flag. Fav and
 * Favoritelist both use the database field that openToRead or openToWrite sets, so one of those
 * must be called first and close called afterwards. onUpgrade does nothing, so the schema stays as
 * created for version 1.
 */
package com.raltania.englishhinditranslator.AppContent.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database of translated pairs: each row holds the two texts, their language tags
 * and a favourite flag, "1" or "0".
 */
public class SQLiteAdapter {
    public static final String MYDATABASE_NAME = "translations.db";
    public static final String MYDATABASE_TABLE = "favorite";
    public static final int MYDATABASE_VERSION = 1;
    private static final String SCRIPT_CREATE_DATABASE = "CREATE TABLE " + MYDATABASE_TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, strlang1 TEXT, strlang2 TEXT,"
            + " taglang1 TEXT, taglang2 TEXT, fav TEXT)";

    private final SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    public SQLiteAdapter(Context context) {
        sqLiteHelper = new SQLiteHelper(context);
    }

    public SQLiteAdapter openToRead() {
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SQLiteAdapter openToWrite() {
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper closes the database it opened; the adapter must be opened again before
     * further calls.
     */
    public void close() {
        sqLiteHelper.close();
    }

    /**
     * Sets the flag of the pair, and adds the pair when it is not there yet.
     */
    public void Fav(String strLang1, String strLang2, String tagLang1, String tagLang2, String fav) {
        ContentValues values = new ContentValues();
        values.put("fav", fav);
        String[] pair = {strLang1, strLang2, tagLang1, tagLang2};
        // The update matches on all four text and tag columns. A result of 0 means no such pair
        // exists, and only then is a full row inserted. Saving the same pair first with "1" and
        // then with "0" leaves one row whose flag is "0".
        if (sqLiteDatabase.update(MYDATABASE_TABLE, values,
                "strlang1 = ? AND strlang2 = ? AND taglang1 = ? AND taglang2 = ?", pair) == 0) {
            values.put("strlang1", strLang1);
            values.put("strlang2", strLang2);
            values.put("taglang1", tagLang1);
            values.put("taglang2", tagLang2);
            sqLiteDatabase.insert(MYDATABASE_TABLE, null, values);
        }
    }

    public Cursor Favoritelist(String fav) {
        // Rows come back in _id order, which with AUTOINCREMENT is insertion order; the caller
        // must close the returned cursor.
        return sqLiteDatabase.query(MYDATABASE_TABLE, null, "fav = ?", new String[]{fav}, null, null, "_id");
    }

    private static class SQLiteHelper extends SQLiteOpenHelper {

        SQLiteHelper(Context context) {
            super(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SCRIPT_CREATE_DATABASE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

/*
 * Ships a prebuilt SQLite dictionary in the app's assets, copies it into the app's database folder
 * on first use, and then answers queries on its Dictionary table. createDataBase has to run before
 * any query. It checks for the file, lets SQLiteOpenHelper create an empty database at that path,
 * closes it, and then overwrites it with the asset bytes. Each read method opens a readable
 * database and maps the rows into ListItem objects. addRecord and updateRecord write through a
 * writable database. DB_PATH is static and set by the constructor, so the file-path methods depend
 * on an instance having been built first.
 */
package com.raltania.englishhinditranslator.AppContent.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raltania.englishhinditranslator.AppContent.model.ListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    //The folder where SQLiteOpenHelper keeps this app's databases.
    public static String DB_PATH;
    /**
     * The same name is used for the asset under "database/" and for the copied file. The version
     * passed to super is 1, so onUpgrade runs only if that number is raised, and the schema comes
     * entirely from the asset.
     */
    public static String DB_NAME = "hindidb.sqlite";
    /**
     * Set only by openDataBase. It is separate from the handle that getReadableDatabase and
     * getWritableDatabase manage, and close() shuts both.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        // getDatabasePath gives the full file path; getParent drops the file name. The trailing
        // slash lets DB_PATH + DB_NAME rebuild the full path, and every new instance rewrites this
        // static.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.mContext = context;
    }

    public void createDataBase() throws IOException {
        // Only the file's existence is checked, not its contents, so a later asset is never copied
        // over a file that is already there.
        boolean bExistDB = checkDataBase();
        if (bExistDB) {
            // do nothing - database already exist
        } else {
            // By calling this method an empty database will be created into the default system path
            // of your application so we are gonna be able to overwrite that database with your created database.
            this.getReadableDatabase();
            // Releases the helper's handle before the file underneath it is overwritten.
            this.close();
            try {
                //Copy the database from assets
                copyDataBase();
                Log.e("DB", "createDatabase database created");
            } catch (IOException mIOException) {
                // The IOException becomes an Error, which is unchecked, so a catch for IOException
                // in the caller does not see a copy failure.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    //Check that the database exists in that folder
    public boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    //Copy the database from assets
    private void copyDataBase() throws IOException {
        InputStream mInput = mContext.getAssets().open("database/" + DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at the end of the stream, which stops the loop. For example, a 2500-byte
        // asset is written as 1024, 1024 and 452 bytes.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        // The streams are closed only when the copy finishes normally.
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    //Open the database, so we can query it
    @SuppressLint("WrongConstant")
    public boolean openDataBase() throws SQLException {
        String mPath = DB_PATH + DB_NAME;
        // Without the OPEN_READONLY bit the database opens read-write. The method returns true
        // whenever openDatabase returns instead of throwing.
        mDatabase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDatabase != null;
    }

    @Override
    public synchronized void close() {
        // mDatabase stays null until openDataBase has run, hence the check.
        if (mDatabase != null)
            mDatabase.close();
        super.close();
    }

    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Getting all entries
    public List<ListItem> getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<ListItem> list = new ArrayList<>();
        // Column order English, Hindi, Id, Fav must match the indexes 0–3 passed to ListItem
        // below. Every column is read as a string.
        Cursor cursor = db.query("Dictionary", new String[]{"English", "Hindi", "Id", "Fav"}, null, null, null, null, null, null);
        ListItem obj;
        // moveToFirst is false for an empty table, which gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                obj = new ListItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                list.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // Getting single entry by Id
    public ListItem getLikeDataFromId(String id) {

        SQLiteDatabase db = this.getReadableDatabase();
        // Id is bound as text and compared exactly. If several rows match, only the first is used,
        // and Fav is not selected, so it stays null.
        Cursor cursor = db.query("Dictionary", new String[]{"English", "Hindi", "Id"}, "Id  =?", new String[]{id},

                null, null, null, null);

        // An id that matches no row gives null.
        ListItem obj = null;
        if (cursor != null && cursor.moveToFirst())
            obj = new ListItem(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        cursor.close();
        return obj;
    }

    // Getting all entries marked as favourite
    public List<ListItem> getFavList() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<ListItem> list = new ArrayList<>();
        // Favourites are the rows whose Fav equals "1"; the value is bound as a string.
        Cursor cursor = db.query("Dictionary", new String[]{"English", "Hindi", "Id", "Fav"}, "Fav  =?", new String[]{"1"},
                null, null, null, null);
        ListItem obj;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                obj = new ListItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                list.add(obj);
                Log.i("dbFav", "=>" + cursor.getString(0) + cursor.getString(1) + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // Getting entries whose English word starts with the given text
    public List<ListItem> getLikeDataFromString(String word) {

        SQLiteDatabase db = this.getReadableDatabase();
        List<ListItem> list = new ArrayList<>();
        // Appending "%" makes this a prefix match, so "ca" becomes "ca%" and matches "cat" and
        // "car". A % or _ typed in word also acts as a wildcard. Fav is not selected.
        Cursor cursor = db.query("Dictionary", new String[]{"English", "Hindi", "Id"}, "English  LIKE ?", new String[]{word + "%"},

                null, null, null, null);
        ListItem obj;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                obj = new ListItem(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                list.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    // Adding new entry
    public void addRecord(ListItem obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("English", obj.EnglishWord);
        values.put("Hindi", obj.HindiWord);
        values.put("Fav", obj.Fav);
        // The new Id is the current time in milliseconds as decimal text, so two inserts in the
        // same millisecond get the same Id.
        values.put("Id", "" + new Date().getTime());
        // Inserting Row
        db.insert("Dictionary", null, values);
        // This closes the helper's shared handle. The next getReadableDatabase or
        // getWritableDatabase call reopens it.
        db.close(); // Closing database connection
        Log.i("result", "add Favourite Successfully");
    }

    /**
     * Finds rows by WordId and rewrites all four columns, writing Id back unchanged. If no row
     * matches, nothing changes.
     */
    public void updateRecord(ListItem obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("English", obj.EnglishWord);
        values.put("Hindi", obj.HindiWord);
        values.put("Fav", obj.Fav);
        values.put("Id", obj.WordId);
        Log.i("result", "=>" + obj.WordId);
        db.update("Dictionary", values, "Id = ?", new String[]{String.valueOf(obj.WordId)});
        db.close(); // Closing database connection
        Log.i("result", "Update record Successfully");
    }
}

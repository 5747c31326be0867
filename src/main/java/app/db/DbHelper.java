/*
 * Opens the app's SQLite database under a decoded file name and creates its schema by running one
 * SQL statement taken from DownloadKeys. On any version change it runs that same statement again
 * rather than migrating step by step.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.download.broadcast.DownloadKeys;
import app.StringDecoder;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file and calls
     * onUpgrade when they differ.
     */
    public static final int DB_VERSION = 2022111417;

    public DbHelper(Context context) {
        super(context, StringDecoder.decode(new byte[]{10, -99, 25, -100, 2, -99, 15, -106, 64, -106, 12}, new byte[]{110, -14}), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DownloadKeys.selectionTemplate);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}

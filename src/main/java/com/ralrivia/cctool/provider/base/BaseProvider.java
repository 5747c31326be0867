/*
 * Generic SQLite-backed ContentProvider. The first URI path segment names the table and an
 * optional second segment gives a row id. Subclasses supply the UriMatcher and MIME type names,
 * which onCreate reads once, and the SQLiteOpenHelper, which every data method creates lazily on
 * first use. Each operation opens the writable database, splits the path, binds any id as an
 * argument, runs the statement and notifies the content resolver so that observers of the URI
 * refresh. Static cursor helpers read columns and fall back to a default value instead of
 * throwing.
 */
package com.ralrivia.cctool.provider.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.common.util.LogUtils;
import app.StringDecoder;

public abstract class BaseProvider extends ContentProvider {

    /**
     * Log tag used by delete.
     */
    private static final String TAG = BaseProvider.class.getSimpleName();
    // 行 URI 的 id 作为参数绑定
    private static final String ID_SELECTION = StringDecoder.decode(new byte[]{99, -102, 88, -50, 3}, new byte[]{60, -13});

    /**
     * uriMatcher and typeNames are set in onCreate and used by getType; dbHelper stays null until
     * the first query, insert, update, delete or bulkInsert call.
     */
    public UriMatcher uriMatcher;
    public String[] typeNames;
    public SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        this.typeNames = getTypeNames();
        this.uriMatcher = createUriMatcher();
        return false;
    }

    /**
     * Puts the id first so that it binds to the placeholder in the id clause, which comes before
     * the caller's selection in the built SQL; for example id "7" with args ["a"] gives ["7",
     * "a"].
     */
    private static String[] withIdArg(String id, String[] selectionArgs) {
        return selectionArgs == null ? new String[]{id} : DatabaseUtils.appendSelectionArgs(new String[]{id}, selectionArgs);
    }

    public abstract UriMatcher createUriMatcher();

    public abstract String[] getTypeNames();

    public abstract SQLiteOpenHelper createDbHelper();

    /**
     * Hook that subclasses can override; the default returns null, so query always falls through
     * to the database.
     */
    public Cursor getCachedCursor(String[] selectionArgs) {
        return null;
    }

    /**
     * Any exception, such as the one caused by a missing column index of -1, is swallowed and -1
     * is returned, so a stored -1 cannot be told apart from a failure.
     */
    public static final long getLongColumn(Cursor cursor, String column) {
        long value = -1L;
        try {
            value = cursor.getLong(cursor.getColumnIndex(column));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Same fallback of -1 as getLongColumn, except that the exception is printed.
     */
    public static final int getIntColumn(Cursor cursor, String column) {
        int value = -1;
        try {
            value = cursor.getInt(cursor.getColumnIndex(column));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null on any error, which is the same result as a SQL NULL value.
     */
    public static final String getStringColumn(Cursor cursor, String column) {
        String value = null;
        try {
            value = cursor.getString(cursor.getColumnIndex(column));
        } catch (Exception e) {
        }
        return value;
    }

    public static final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Each entry type uses two match codes: the type index is match / 2 and the parity selects the
     * prefix. Match 4 gives typeNames[2] with the even prefix, and match 5 gives typeNames[2] with
     * the odd prefix.
     */
    @Override
    public final String getType(Uri uri) {
        int match, entryType;
        match = uriMatcher.match(uri);
        entryType = match / 2;
        // 偶数匹配与奇数匹配返回不同前缀的类型
        if (match % 2 == 0) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + typeNames[entryType];
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + typeNames[entryType];
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The helper is created lazily here and in the other data methods rather than in onCreate.
        if (dbHelper == null) {
            dbHelper = createDbHelper();
        }
        // The cache hook is consulted only when there are selection arguments; a null or empty
        // array always goes to the database.
        if (selectionArgs != null && selectionArgs.length > 0) {
            Cursor cachedCursor = getCachedCursor(selectionArgs);
            if (cachedCursor != null) {
                return cachedCursor;
            }
        }
        SQLiteQueryBuilder queryBuilder;
        Cursor cursor;
        SQLiteDatabase db;
        String table;
        String id;
        List<String> pathSegments;
        queryBuilder = new SQLiteQueryBuilder();
        db = dbHelper.getWritableDatabase();
        pathSegments = new ArrayList<>(uri.getPathSegments());
        table = pathSegments.remove(0);
        id = pathSegments.isEmpty() ? "" : pathSegments.remove(0);
        if (!TextUtils.isEmpty(id)) {
            // The id is bound as an argument rather than concatenated into the SQL, and it is
            // combined with the caller's selection by the query builder.
            queryBuilder.appendWhere(ID_SELECTION);
            selectionArgs = withIdArg(id, selectionArgs);
        }
        queryBuilder.setTables(table);
        // No grouping or having clause is ever applied.
        cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null && getContext().getContentResolver() != null) {
            // Registers the URI so that this cursor is notified by the notifyChange calls in
            // insert, update, delete and bulkInsert.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues initialValues) {
        if (dbHelper == null) {
            dbHelper = createDbHelper();
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
        String table = pathSegments.remove(0);
        // A null values argument inserts a row with no explicit columns.
        ContentValues values = (initialValues != null) ?
                new ContentValues(initialValues) : new ContentValues();
        final long rowId = db.insert(table, StringDecoder.decode(new byte[]{}, new byte[]{}), values);
        // db.insert reports failure as -1, and that is turned into an SQLException that names the
        // URI.
        if (rowId < 0) {
            throw new SQLException(StringDecoder.decode(new byte[]{}, new byte[]{}) + uri);
        }
        // The new row's URI is the table URI with the row id appended; for example .../items with
        // row 12 gives .../items/12, and observers of that URI are notified.
        Uri res = ContentUris.withAppendedId(uri, rowId);
        if (getContext().getContentResolver() != null) {
            getContext().getContentResolver().notifyChange(res, null);
        }
        return res;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (dbHelper == null) {
            dbHelper = createDbHelper();
        }
        int count;
        SQLiteQueryBuilder qb;
        SQLiteDatabase db;
        String table;
        String id;
        List<String> pathSegments;
        qb = new SQLiteQueryBuilder();
        db = dbHelper.getWritableDatabase();
        pathSegments = new ArrayList<>(uri.getPathSegments());
        table = pathSegments.remove(0);
        id = pathSegments.isEmpty() ? "" : pathSegments.remove(0);
        // When the URI carries an id, the caller's where and whereArgs are replaced, so only that
        // single row is updated.
        if (!TextUtils.isEmpty(id)) {
            where = ID_SELECTION;
            whereArgs = new String[]{id};
        }
        count = db.update(table, values, where, whereArgs);
        if (getContext().getContentResolver() != null) {
            // Notifies the URI as given, not a per-row URI.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        if (dbHelper == null) {
            dbHelper = createDbHelper();
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
            String table = pathSegments.remove(0);
            String id = pathSegments.isEmpty() ? "" : pathSegments.remove(0);
            if (!TextUtils.isEmpty(id)) {
                // With no caller selection, only the id clause is used; otherwise the id clause is
                // joined before the caller's selection, matching the argument order from
                // withIdArg.
                selection = TextUtils.isEmpty(selection) ? ID_SELECTION :
                        StringDecoder.decode(new byte[]{-90, -62, -99, -106, -58, -117, -72, -27, -67, -117, -47}, new byte[]{-7, -85}) + selection
                                + StringDecoder.decode(new byte[]{-50}, new byte[]{-25, 6});
                selectionArgs = withIdArg(id, selectionArgs);
            }
            LogUtils.logAll(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), table);
            int rowsDeleted = db.delete(table, selection, selectionArgs);
            if (getContext().getContentResolver() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return rowsDeleted;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        if (dbHelper == null) {
            dbHelper = createDbHelper();
        }
        int countInserted = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows are written in one transaction; setTransactionSuccessful is reached only if the
        // loop finishes, otherwise endTransaction rolls the writes back.
        db.beginTransaction();
        try {
            List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
            String table = pathSegments.remove(0);
            // A null values array throws here; the exception is caught below and 0 is returned.
            int length = values.length;
            // 一旦取得条目数，即使写入中途出错也返回该数目
            countInserted = length;
            for (int i = 0; i < length; i++) {
                // replace inserts each row or overwrites an existing row that has the same unique
                // key.
                db.replace(table, null, values[i]);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Observers are notified whether or not the transaction committed.
        if (getContext().getContentResolver() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return countInserted;
    }
}

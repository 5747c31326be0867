/*
 * Checks that a single-row content URI, the base URI plus an id, limits query, update and delete
 * on the download table to that row. Two beans are saved through DownloadDao, and the test expects
 * them to get ids 1 and 2 in insertion order. Each bean's url is its tag plus .apk.
 */
package app.download.broadcast;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTableTest {

    private static void save(String tag) {
        VSDownloadFileBean bean = new VSDownloadFileBean();
        bean.tag = tag;
        bean.url = tag + ".apk";
        DownloadDao.saveBean(bean);
    }

    @Test
    public void aRowUriReadsUpdatesAndDeletesThatRowAlone() {
        save("com.example.first");
        save("com.example.second");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // Querying id 2 must return exactly one row, the one tagged with the second package.
        try (Cursor row = resolver.query(ContentUris.withAppendedId(DownloadKeys.contentUri, 2), null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("com.example.second", row.getString(row.getColumnIndex("tag")));
        }
        ContentValues values = new ContentValues();
        values.put("state", 3);
        // Updating id 1 with state 3 must touch one row; the second package keeps state 0.
        assertEquals(1, resolver.update(ContentUris.withAppendedId(DownloadKeys.contentUri, 1), values, null, null));
        assertEquals(3, DownloadDao.loadByPackage("com.example.first").state);
        assertEquals(0, DownloadDao.loadByPackage("com.example.second").state);

        // Delete combines the id with the selection: id 1 with the first tag removes one row,
        // while id 2 with the first tag matches nothing and returns 0.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(DownloadKeys.contentUri, 1), "tag=?", new String[]{"com.example.first"}));
        assertEquals(0, resolver.delete(ContentUris.withAppendedId(DownloadKeys.contentUri, 2), "tag=?", new String[]{"com.example.first"}));
        assertEquals("com.example.second.apk", DownloadDao.loadByPackage("com.example.second").url);
        // The second row survives intact; loading the deleted package then gives a bean whose url
        // is empty.
        assertEquals("", DownloadDao.loadByPackage("com.example.first").url);
    }
}

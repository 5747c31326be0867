/*
 * Reads and writes download records through the app's content resolver at DownloadKeys.contentUri,
 * and maps cursor columns onto VSDownloadFileBean fields. loadAll fills a caller's map keyed by
 * tag. loadByPackage returns one bean matched on the tag column, or a default bean. saveBean
 * inserts one row, and deleteByPackage removes rows by a where clause. readBean and saveBean pass
 * the same encoded column names, so a saved row reads back into the same fields. Every method
 * catches and prints its exceptions, so a failure yields an unchanged map, a default bean or no
 * change instead of an exception.
 */
package app.download.broadcast;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ralrivia.cctool.app.App;
import com.ralrivia.cctool.helper.download.VSDownloadFileBean;
import com.ralrivia.cctool.provider.base.BaseProvider;

import app.StringDecoder;
import app.util.KeyBuilder;

import java.util.concurrent.ConcurrentMap;

public class DownloadDao {
	private static final String EMPTY = "";
	
	/**
	 * Entries are put by tag, so of several rows with the same tag only the last one read stays in
	 * the map; entries already in the map under other tags are kept, not cleared.
	 */
	public static void loadAll(ConcurrentMap<String, VSDownloadFileBean> fileMap) {
		try {
			Uri contentUri = DownloadKeys.contentUri;
			String sortOrder = StringDecoder.decode(new byte[]{85, 112, 76, 124, 1, 93, 100, 74, 98}, new byte[]{33, 25});
			
			ContentResolver contentResolver = App.getAppInstance().getContentResolver();
			Cursor cursor = contentResolver.query(contentUri,
					null, null, null, sortOrder);

			if (null != cursor) {
				cursor.moveToFirst();

				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// body never runs.
				while (!cursor.isAfterLast()) {
					VSDownloadFileBean data = new VSDownloadFileBean();
					readBean(cursor, data);
					fileMap.put(data.tag, data);
					cursor.moveToNext();
				}
				
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * The bean starts with state 0, the package name as tag and a file key built from the package
	 * name and "0". If a row matches, readBean overwrites these fields and rebuilds file from the
	 * row's tag and state. The method never returns null.
	 */
	public static VSDownloadFileBean loadByPackage(String packageName) {
		VSDownloadFileBean data = new VSDownloadFileBean();
		data.state = 0;
		data.tag = packageName;
		data.file = KeyBuilder.buildKey(packageName, String.valueOf(0));
		
		try {
			Uri contentUri = DownloadKeys.contentUri;
			// The single format argument uses the same encoded column name that readBean reads
			// into tag, so the match is on the tag column, with packageName bound as the selection
			// argument.
			String whereClause = String.format(StringDecoder.decode(new byte[]{10, -16, 18, -68}, new byte[]{47, -125}),
					StringDecoder.decode(new byte[]{42, -6, 57}, new byte[]{94, -101}));
			String[] selectionArgs = new String[] { packageName };
			String sortOrder = StringDecoder.decode(new byte[]{85, 112, 76, 124, 1, 93, 100, 74, 98}, new byte[]{33, 25});
			
			ContentResolver contentResolver = App.getAppInstance().getContentResolver();
			Cursor cursor = contentResolver.query(contentUri,
					null, whereClause, selectionArgs, sortOrder);

			if (null != cursor) {
				// Only the first matching row is read, so the sort order decides which row wins
				// when several match.
				if (cursor.moveToFirst()) {
					readBean(cursor, data);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Copies nine columns into the bean, then derives file from the tag and state just read. For
	 * example, a row with state 2 gives buildKey(tag, "2").
	 */
	private static void readBean(Cursor cursor, VSDownloadFileBean bean) {
		bean.url = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{-12, 1, -19}, new byte[]{-127, 115}));
		bean.fileSize = BaseProvider.getLongColumn(cursor, StringDecoder.decode(new byte[]{-36, -104, -42, -108, -23, -104, -64, -108}, new byte[]{-70, -15}));
		bean.state = BaseProvider.getIntColumn(cursor, StringDecoder.decode(new byte[]{-39, 62, -53, 62, -49}, new byte[]{-86, 74}));
		bean.action = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{85, -120, 64, -126, 91, -123}, new byte[]{52, -21}));
		bean.mimeType = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{94, 122, 94, 118, 103, 106, 67, 118}, new byte[]{51, 19}));
		bean.fileHash = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{78, 116, 68, 120, 96, 124, 91, 117}, new byte[]{40, 29}));
		bean.fileName = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{-66, 87, -76, 91, -106, 95, -75, 91}, new byte[]{-40, 62}));
		bean.tag = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{42, -6, 57}, new byte[]{94, -101}));
		bean.extraJson = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{96, -71, 113, -77, 100, -117, 118, -82, 107}, new byte[]{5, -63}));
		// This must follow the reads of tag and state, or the key would use stale values.
		bean.file = KeyBuilder.buildKey(bean.tag, String.valueOf(bean.state));
	}

	/**
	 * The where clause is a decoded literal with one bound argument, packageName, and every
	 * matching row is deleted.
	 */
	public static void deleteByPackage(String packageName) {
		try {
			Uri contentUri = DownloadKeys.contentUri;
			String whereClause = StringDecoder.decode(new byte[]{-81, -52, -68, -112, -28}, new byte[]{-37, -83});
			String[] selectionArgs = new String[] { packageName };
			App.getAppInstance().getContentResolver()
					.delete(contentUri, whereClause, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the nine columns readBean reads, plus one more column that readBean does not read.
	 * The file field is not stored, because readBean rebuilds it. extraJson comes from
	 * getExtraJson() instead of the field directly.
	 */
	public static void saveBean(VSDownloadFileBean bean) {
		try {
			Uri contentUri = DownloadKeys.contentUri;
			ContentValues contentValues = new ContentValues();
			contentValues.put(StringDecoder.decode(new byte[]{-12, 1, -19}, new byte[]{-127, 115}), bean.url);
			contentValues.put(StringDecoder.decode(new byte[]{-36, -104, -42, -108, -23, -104, -64, -108}, new byte[]{-70, -15}), bean.fileSize);
			contentValues.put(StringDecoder.decode(new byte[]{-39, 62, -53, 62, -49}, new byte[]{-86, 74}), bean.state);
			contentValues.put(StringDecoder.decode(new byte[]{85, -120, 64, -126, 91, -123}, new byte[]{52, -21}), bean.action);
			contentValues.put(StringDecoder.decode(new byte[]{94, 122, 94, 118, 103, 106, 67, 118}, new byte[]{51, 19}), bean.mimeType);
			contentValues.put(StringDecoder.decode(new byte[]{78, 116, 68, 120, 96, 124, 91, 117}, new byte[]{40, 29}), bean.fileHash);
			contentValues.put(StringDecoder.decode(new byte[]{-66, 87, -76, 91, -106, 95, -75, 91}, new byte[]{-40, 62}), bean.fileName);
			contentValues.put(StringDecoder.decode(new byte[]{42, -6, 57}, new byte[]{94, -101}), bean.tag);
			// Stores the wall-clock time of the save in milliseconds.
			contentValues.put(StringDecoder.decode(new byte[]{5, 39, 28, 43}, new byte[]{113, 78}), System.currentTimeMillis());
			contentValues.put(StringDecoder.decode(new byte[]{96, -71, 113, -77, 100, -117, 118, -82, 107}, new byte[]{5, -63}), bean.getExtraJson());

			ContentResolver contentResolver = App.getAppInstance().getContentResolver();
			// The insert goes through bulkInsert as a one-element array.
			contentResolver.bulkInsert(contentUri, new ContentValues[] { contentValues });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

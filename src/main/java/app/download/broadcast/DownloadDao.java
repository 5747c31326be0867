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
	
	public static void loadAll(ConcurrentMap<String, VSDownloadFileBean> fileMap) {
		try {
			Uri contentUri = DownloadKeys.contentUri;
			String sortOrder = StringDecoder.decode(new byte[]{}, new byte[]{});
			
			ContentResolver contentResolver = App.getAppInstance().getContentResolver();
			Cursor cursor = contentResolver.query(contentUri,
					null, null, null, sortOrder);

			if (null != cursor) {
				cursor.moveToFirst();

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
	
	public static VSDownloadFileBean loadByPackage(String packageName) {
		VSDownloadFileBean data = new VSDownloadFileBean();
		data.state = 0;
		data.tag = packageName;
		data.file = KeyBuilder.buildKey(packageName, String.valueOf(0));
		
		try {
			Uri contentUri = DownloadKeys.contentUri;
			String whereClause = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}));
			String[] selectionArgs = new String[] { packageName };
			String sortOrder = StringDecoder.decode(new byte[]{}, new byte[]{});
			
			ContentResolver contentResolver = App.getAppInstance().getContentResolver();
			Cursor cursor = contentResolver.query(contentUri,
					null, whereClause, selectionArgs, sortOrder);

			if (null != cursor) {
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

	private static void readBean(Cursor cursor, VSDownloadFileBean bean) {
		bean.url = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
		bean.fileSize = BaseProvider.getLongColumn(cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
		bean.state = BaseProvider.getIntColumn(cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
		bean.action = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
		bean.mimeType = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
		bean.fileHash = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
		bean.fileName = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
		bean.tag = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
		bean.extraJson = BaseProvider.getStringColumn(cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
		bean.file = KeyBuilder.buildKey(bean.tag, String.valueOf(bean.state));
	}

	public static void deleteByPackage(String packageName) {
		try {
			Uri contentUri = DownloadKeys.contentUri;
			String whereClause = StringDecoder.decode(new byte[]{}, new byte[]{});
			String[] selectionArgs = new String[] { packageName };
			App.getAppInstance().getContentResolver()
					.delete(contentUri, whereClause, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveBean(VSDownloadFileBean bean) {
		try {
			Uri contentUri = DownloadKeys.contentUri;
			ContentValues contentValues = new ContentValues();
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.url);
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.fileSize);
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.state);
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.action);
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.mimeType);
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.fileHash);
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.fileName);
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.tag);
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.getExtraJson());

			ContentResolver contentResolver = App.getAppInstance().getContentResolver();
			contentResolver.bulkInsert(contentUri, new ContentValues[] { contentValues });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

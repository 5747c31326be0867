/*
 * Maps between plain file paths under external storage and Storage Access Framework document URIs,
 * caches tree DocumentFiles, and starts and checks tree-permission grants. The path helpers all
 * work on text: they cut or replace a known URI prefix, URL-decode what is left and resolve it
 * against the external storage directory. The reverse direction, pathToUri, strips the storage
 * root and builds a document URI. requestTreePermission starts a picker whose result comes back
 * through the activity's result callback, tagged with the given request code;
 * hasPersistedPermission later reports whether a read grant for a tree URI has been persisted.
 * getSecondaryTreeDocument and getSdcardDocument build tree DocumentFiles on first use and store
 * them in the singleton's cache.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.ralrivia.cctool.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import app.StringDecoder;

public class SafStorage {
	/**
	 * Volatile is needed for the double-checked locking in getInstance, so another thread cannot
	 * see the reference before the constructor has finished.
	 */
	private static volatile SafStorage instance;
	private static final String LOG_TAG = SafStorage.class.getSimpleName();
	
	/**
	 * Keyed by URI string. A null DocumentFile stored here reads back as a miss, so the tree
	 * getters call fromTreeUri again on the next call.
	 */
	public HashMap<String, DocumentFile> documentCache = new HashMap<String, DocumentFile>();
	
	/**
	 * Not final, so reassigning it changes every conversion that replaces or strips this root.
	 */
	public static String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath()+StringDecoder.decode(new byte[]{}, new byte[]{});
	
	public static final String contentScheme=StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String authority=StringDecoder.decode(new byte[]{}, new byte[]{});
	
	public static final Uri documentsRootUri = new Uri.Builder().scheme(StringDecoder.decode(new byte[]{}, new byte[]{})).authority(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).build();
	public static final String documentsRootUriString = documentsRootUri.toString();
	
	public static final Uri secondaryTreeUri = new Uri.Builder().scheme(StringDecoder.decode(new byte[]{}, new byte[]{})).authority(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).build();
	public static final String secondaryTreeUriString = secondaryTreeUri.toString();

	public static final Uri sdcardTreeUri = new Uri.Builder().scheme(StringDecoder.decode(new byte[]{}, new byte[]{})).authority(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).build();
	public static final String sdcardTreeUriString = sdcardTreeUri.toString();
	
	public static final Uri rootDocumentUri = new Uri.Builder().scheme(StringDecoder.decode(new byte[]{}, new byte[]{})).authority(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).build();
	/**
	 * The length of this string is used to slice the prefix off document URIs in fileExists,
	 * getDecodedPath and getFileAbsolutePath. Those methods expect URIs that start with this
	 * prefix; a shorter URI string makes substring throw StringIndexOutOfBoundsException.
	 */
	public static final String rootDocumentUriPrefix = rootDocumentUri.toString();
	
	public static final String fullRootPath = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),externalRootPath,StringDecoder.decode(new byte[]{}, new byte[]{}));
	
	/**
	 * The private constructor leaves getInstance as the only place an instance is created.
	 */
	private SafStorage() {}
	
	/**
	 * Checks the real file through java.io.File, not through the document provider. For a URI
	 * equal to the prefix plus "a%2Fb.txt", the decoded remainder is "a/b.txt" and the check is on
	 * that path under the storage directory. URLDecoder also turns '+' into a space.
	 */
	public static boolean fileExists(DocumentFile documentFile) {
        String uriString = documentFile.getUri().toString();
        String relativePath = uriString.substring(rootDocumentUriPrefix.length());
        String sdcardFilePath = URLDecoder.decode(relativePath);
        File file = new File(Environment.getExternalStorageDirectory(), sdcardFilePath);
        return file.exists();
        }
	
	/**
	 * The descriptor is opened through the ContentResolver, so the write goes through the
	 * provider's grant; any exception from openFileDescriptor propagates. The caller must close
	 * the returned stream.
	 */
	public static OutputStream openOutputStream(DocumentFile file) throws Exception {
        Context context = App.getAppInstance();
        Uri uri = file.getUri();
        ContentResolver resolver = context.getContentResolver();
        ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return new FileOutputStream(pfd.getFileDescriptor());
    }
	
	public static final SafStorage getInstance() {
		// The check outside the lock avoids locking once the instance exists; the second check
		// stops two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (SafStorage.class) {
				if (instance == null) {
					instance = new SafStorage();
				}
			}
		}
		return instance;
	}
	
	public void cacheDocument(String uriString, DocumentFile doc) {
		documentCache.put(uriString, doc);
	}
	
	public DocumentFile getCachedDocument(String uriString) {
		return documentCache.get(uriString);
	}
	
	/**
	 * The flags request read, write, prefix and persistable grants. On API 26 (Android O) and
	 * later, rootUri is attached as an extra; on older versions the intent goes out without it.
	 */
	public static void requestTreePermission(Activity activity,int requestCode, Uri rootUri) {
		Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
						| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
							rootUri);
		}

		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Uses the same slicing as fileExists but returns the decoded path relative to storage,
	 * without the root.
	 */
	public static String getDecodedPath(DocumentFile documentFile) {
		String uriString = documentFile.getUri().toString();
		String relativePath = uriString.substring(rootDocumentUriPrefix.length());
		return URLDecoder.decode(relativePath);
	}
	
	public DocumentFile getSecondaryTreeDocument() {
		SafStorage safStorage = SafStorage.getInstance();
		String uriString = secondaryTreeUriString;
		// The lookup reads the singleton's cache while the store below writes to this instance's
		// cache. These are the same map because getInstance is the only creator.
		DocumentFile treeDoc = safStorage.getCachedDocument(uriString);
		if (treeDoc == null) {
			treeDoc = DocumentFile.fromTreeUri(App.getAppInstance(), secondaryTreeUri);
			cacheDocument(uriString, treeDoc);
		}
		return treeDoc;
	}
	
	public DocumentFile getSdcardDocument() {
		SafStorage safStorage = SafStorage.getInstance();
		String uriString = SafStorage.sdcardTreeUriString;
		DocumentFile sdCardDoc = safStorage.getCachedDocument(uriString);
		if (sdCardDoc == null) {
			sdCardDoc = DocumentFile.fromTreeUri(App.getAppInstance(), SafStorage.sdcardTreeUri);
			cacheDocument(uriString, sdCardDoc);
		}
		return sdCardDoc;
	}
	
	public static void requestSdcardPermission(Activity activity,int requestCode) {
		requestTreePermission(activity,requestCode, sdcardTreeUri);
	}
	
	
	/**
	 * String.replace substitutes every occurrence, not only a leading one. Decoding runs after the
	 * substitution, so it also applies to the inserted root path.
	 */
	public static String documentsUriToPath(Uri documentsUri) {
		String path=documentsUri.toString();
		path = path.replace(documentsRootUriString, externalRootPath);
		path = URLDecoder.decode(path);
		return path;
	}
	public static String rootDocumentUriToPath(Uri documentUri) {
		String path=documentUri.toString();
		path = path.replace(rootDocumentUriPrefix, externalRootPath);
		path = URLDecoder.decode(path);
		return path;
	}

	
	/**
	 * Only a read grant whose URI string equals treeUri exactly counts; write grants are not
	 * examined.
	 */
	public static boolean hasPersistedPermission(Context context, String treeUri) {
		List<UriPermission> permList = context.getContentResolver().getPersistedUriPermissions();
		for (UriPermission uriPerm : permList) {
			if (uriPerm.isReadPermission() && uriPerm.getUri().toString().equals(treeUri)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the same slicing and decoding as fileExists and returns the resolved absolute path.
	 */
	public static String getFileAbsolutePath(DocumentFile file) {
		String uriString = file.getUri().toString();
        String relativePath = uriString.substring(rootDocumentUriPrefix.length());
        String sdcardFilePath = URLDecoder.decode(relativePath);
        File actualFile = new File(Environment.getExternalStorageDirectory(), sdcardFilePath);
        return actualFile.getAbsolutePath();
	}
	
	public static Uri fileToUri(File file) {
		return pathToUri(file.getAbsolutePath());
	}
	
	public static Uri pathToUri(String sdcardPath) {	
		// Removes every occurrence of the storage root, and then at most one leading character
		// that matches the decoded marker. appendPath encodes the formatted remainder, so
		// separators inside it end up inside a single encoded segment.
		sdcardPath = sdcardPath.replace(externalRootPath, "");
		if (sdcardPath.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			sdcardPath = sdcardPath.substring(1);
		}
		return new Uri.Builder().scheme(StringDecoder.decode(new byte[]{}, new byte[]{})).authority(authority).appendPath(StringDecoder.decode(new byte[]{}, new byte[]{})).appendPath(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),sdcardPath)).build();
	}
	
	public static String getFileName(Uri uri) {
		String uriString = URLDecoder.decode(uri.toString());
		// If the marker is absent, lastIndexOf returns -1 and +1 makes it 0, so the whole decoded
		// URI is returned.
		uriString = uriString.substring(uriString.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1);
		return uriString;
	}
	
}

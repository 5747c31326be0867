/*
 * Wraps PackageManager queries for installed packages, APK archives, the launcher resolved for an
 * intent, signatures, labels and icons. It also caches this app's own version name and code in
 * static fields. Most lookups swallow failures and return null, "", false or a fallback value
 * instead of throwing. Some methods take a Context, and others use the PackageManager from
 * App.getAppInstance(). getSignatureHash chains getSignatures into digestToHex, which hashes the
 * first signature's bytes into lower-case hex.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ralrivia.cctool.app.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.StringDecoder;

public class PackageUtils {

	/**
	 * Check if package has been installed
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {

		try {
			PackageManager pm = context.getPackageManager();

			// Only the NameNotFoundException matters here. The returned info is discarded, and
			// reaching the return means the package exists.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}


	public static PackageInfo getPackageInfo(String packageName) {
		try {
			// Any exception, including an unknown package, gives null.
			final PackageManager manager = App.getAppInstance().getPackageManager();
			return manager.getPackageInfo(packageName, 0);
		} catch (Exception e) {

		}
		return null;
	}


	public static String getSignatureHash(Context context, String packageName){

		Signature[] sigs = PackageUtils.getSignatures(context, packageName);
		if(null != sigs) {

			// Only the first signature is hashed, and any further signatures are ignored.
			return PackageUtils.digestToHex(sigs[0].toByteArray());
		}else {

			return "";
		}
	}

	/**
	 * Catches RuntimeException as well as a missing package, so callers must handle a null result.
	 */
	public static PackageInfo getPackageInfoWithFlags(Context context, String packageName, int flags) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	/**
	 * After the first lookup, this holds the version name or "", and it is never refreshed for the
	 * life of the process.
	 */
	private static String cachedVersionName;

	public static String getVersionName(Context context) {
		if (cachedVersionName == null) {
			PackageInfo packageInfo = getPackageInfoWithFlags(context, context.getPackageName(), 0);
			if (packageInfo != null) {
				cachedVersionName = packageInfo.versionName;
			} else {
				// Caching "" stops a failed lookup from being repeated on later calls.
				cachedVersionName = "";
			}
		}
		return cachedVersionName;
	}

	public static boolean isInstalled(final String packageName, final PackageManager manager) {

		try {
			manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String getHomePackageName(Context context) {
		String pkgName = null;
		try {
			Intent intent = new Intent(StringDecoder.decode(
					new byte[]{}, new byte[]{}
			));
			intent.addCategory(StringDecoder.decode(
					new byte[]{}, new byte[]{}
			));
			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);

			// A resolved entry with no activityInfo yields null, not a package name.
			if (resolveInfo != null) {
				if (resolveInfo.activityInfo == null) {
					return null;
				}
			}
			if (resolveInfo != null) {
				// Returns null when the resolved package equals a decoded name, so that one
				// package is never reported.
				if (StringDecoder.decode(
						new byte[]{}, new byte[]{}
				).equals(resolveInfo.activityInfo.packageName)) {
					return null;
				}
			}
			// If resolveActivity returned null, this dereference throws, the empty catch swallows
			// the exception, and pkgName stays null.
			pkgName = resolveInfo.activityInfo.packageName;
		} catch (Exception e) {

		}
		return pkgName;
	}

	public static String getAppLabel(final PackageInfo packageInfo) {

		try {
			final PackageManager manager = App.getAppInstance().getPackageManager();
			return packageInfo.applicationInfo.loadLabel(manager).toString();
		} catch (Exception e) {
			// If the label cannot be loaded, the package name is used as the label instead.
			return packageInfo.packageName;
		}

	}

	public static PackageInfo getArchivePackageInfo(final String filePath) {

		try {
			final PackageManager manager = App.getAppInstance().getPackageManager();
			// Parses the APK at filePath without installing it. The platform call returns null for
			// an unparsable file, and an exception also ends in null.
			return manager.getPackageArchiveInfo(filePath, 0);
		} catch (Exception e) {

		}
		return null;
	}

	public static Signature[] getSignatures(Context context, String packageName) {

		// A null or empty name returns null without querying the PackageManager.
		if(TextUtils.isEmpty(packageName))
			return null;
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (packageInfo == null) {
			return null;
		}

		return packageInfo.signatures;
	}


	/**
	 * The digest algorithm name is decoded at run time. If that algorithm is unavailable, the
	 * buffer stays empty and "" is returned.
	 */
	private static String digestToHex(byte[] bytes) {

		StringBuffer hexBuffer = new StringBuffer();

		try {
			MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(
					new byte[]{}, new byte[]{}
					));
			// Resetting before update makes sure only these bytes are digested.
			digest.reset();
			digest.update(bytes);

			byte[] byteArray = digest.digest();
			for (int i = 0; i < byteArray.length; i++) {
				// Single-digit hex values get a decoded prefix first, matching the fixed-width
				// encoding in DigestUtils.hashBytes.
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
					hexBuffer.append(StringDecoder.decode(
							new byte[]{}, new byte[]{}
					)).append(
							Integer.toHexString(0xFF & byteArray[i]));
				else {
					hexBuffer
							.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		}

		return hexBuffer.toString();
	}

	/**
	 * Zero means "not cached yet", so an app whose version code really is 0 queries the
	 * PackageManager on every call.
	 */
	private static int cachedVersionCode;

	public static int getVersionCode(Context context) {
		if (cachedVersionCode != 0) {
			return cachedVersionCode;
		}

		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			// The value is cached only after a successful lookup, and a failure returns 0 without
			// caching anything.
			cachedVersionCode = versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static Drawable getAppIcon(final PackageInfo packageInfo) {

		try {
			final PackageManager manager = App.getAppInstance().getPackageManager();
			Drawable icon = packageInfo.applicationInfo.loadIcon(manager);
			if (icon != null)
				return icon;
			// Falls back to the application logo when no icon is available, and that logo may also
			// be null.
			icon = packageInfo.applicationInfo.loadLogo(manager);
			return icon;
		} catch (Exception e) {
		}

		// Reached only when an exception was thrown, for example from a null packageInfo or
		// applicationInfo.
		return null;
	}
}

/*
 * Opens a system settings screen for the app's auto-start permission and reads that permission's
 * state from a content provider. startAutoStartSettings takes six candidate intents from
 * buildAutoStartIntents, uses the first one PackageManager can resolve, and otherwise falls back
 * to a generic intent built from the package name. isAutoStartEnabled goes through
 * getPermissionState, which queries one provider URI; when that gives no row it falls back to
 * queryPermissionState, which tries a second query and finally checks the overlay permission. A
 * state of 0 means enabled.
 */
package app.util.time.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;

public class AutoStartHelper {


    /**
     * Candidates are tried in list order, so an earlier entry wins when several resolve. Only the
     * first two entries carry the package name as an extra.
     */
    private static List<Intent> buildAutoStartIntents(Context context) {
        List<Intent> intents = new ArrayList<>();

        Intent firstIntent = new Intent();
        firstIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
        firstIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        intents.add(firstIntent);

        Intent secondIntent = new Intent();
        secondIntent.putExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), context.getPackageName());
        secondIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        intents.add(secondIntent);

        Intent thirdIntent = new Intent();
        thirdIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        intents.add(thirdIntent);

        Intent fourthIntent = new Intent();
        fourthIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        intents.add(fourthIntent);

        Intent fifthIntent = new Intent();
        fifthIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                new byte[]{})));
        intents.add(fifthIntent);

        Intent sixthIntent = new Intent();
        sixthIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        intents.add(sixthIntent);

        return intents;
    }

    /**
     * This is the second lookup. It returns the first row's value from the decoded column, and an
     * empty result counts as 1, meaning not enabled.
     */
    private static int queryPermissionState(Context context) {
        String pkg = context.getPackageName();
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{
                pkg
        };

        ContentResolver resolver = context.getContentResolver();
        // The package name is the only argument bound into the decoded selection.
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int value = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // The cursor is closed on both row paths before the method returns.
                cursor.close();
                return value;
            }
            cursor.close();
            return 1;
        } else {
            // 无法查询时按悬浮窗权限判断
            return !Settings.canDrawOverlays(context) ? 1 : 0;
        }
    }

    public static boolean isAutoStartEnabled(Context context){
        // Only state 0 counts as enabled; every other value, including the 1 returned by the
        // fallbacks, gives false.
        return getPermissionState(context)==0;
    }

    @SuppressLint("WrongConstant")
    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        // An intent counts as handleable when at least one activity resolves for it.
        // GET_PERMISSIONS is passed as the query flag, which is why the lint warning is
        // suppressed.
        List<ResolveInfo> list = manager.queryIntentActivities(intent, PackageManager.GET_PERMISSIONS);
        return list.size() > 0;
    }

    private static int getPermissionState(Context context) {
        if (context == null) {
            // A null context fails here, before any provider query.
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        String pkg = context.getPackageName();
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{
                pkg
        };

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            cursor.getColumnNames();
            if (cursor.moveToFirst()) {
                int value = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                cursor.close();
                return value;
            }
            cursor.close();
            // When the primary provider returns no row or a null cursor, the result comes from
            // queryPermissionState.
            return queryPermissionState(context);
        } else {
            return queryPermissionState(context);
        }
    }

    private static Intent findResolvableIntent(Context context) {

        List<Intent> intents = buildAutoStartIntents(context);
        // buildAutoStartIntents always returns six entries, so this branch is not taken with the
        // current list.
        if (intents.isEmpty()) {
            return null;
        }

        Intent foundIntent = null;

        // The first resolvable candidate wins; if none resolves, null is returned and the caller
        // uses its fallback.
        for (Intent intent : intents) {
            if (AutoStartHelper.canHandleIntent(context, intent)) {
                foundIntent = intent;
                break;
            }
        }
        return foundIntent;
    }

    public static void startAutoStartSettings(Activity activity,int requestCode) throws ActivityNotFoundException {
        Intent intent = AutoStartHelper.findResolvableIntent(activity);
        // Failures to start either intent, including ActivityNotFoundException, are caught and
        // ignored. The caller therefore gets no signal when no screen opens, and requestCode only
        // comes back through onActivityResult if an activity actually started.
        try {
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                // The fallback intent uses a decoded action and a URI formed by appending the
                // package name to a decoded prefix.
                activity.startActivityForResult(new Intent(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getPackageName())), requestCode);
            }
        } catch (Exception e) {
        }
    }
}

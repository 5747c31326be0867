/*
 * Checks and requests the floating-window permission across Android versions. From API 23, both
 * the check and the request go either to AutoStartHelper or to the system overlay setting,
 * depending on DevicePropertyChecker.isManufacturerSdkAbove23. On API 22 with MIUI, they use a
 * reflective AppOpsManager query and a settings intent. Reflection and intent failures are caught
 * and become false or a silent no-op.
 */
package app.overlay;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.ralrivia.danke.R;

import java.lang.reflect.Method;

import app.StringDecoder;
import app.reflect.DeviceChecks;
import app.util.DevicePropertyChecker;
import app.util.time.permission.AutoStartHelper;

/**
 * @Description: Overlay permission helper (floating window authorization).
 */
public class OverlayPermission {
    /**
     * Gets the AppOpsManager service, finds a method taking (int, int, String) by reflection, and
     * calls it with op code 10021, the calling uid and the package name. Only a result equal to
     * MODE_ALLOWED counts as granted. Any exception, including a null result that fails to unbox,
     * is logged and returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean checkMiuiFloatPermission(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Class<?> appOpsClass = appOps.getClass();
            Method method = appOpsClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    int.class, int.class, String.class);
            Integer invoke = (Integer) method.invoke(appOps, 10021, Binder.getCallingUid(), context.getPackageName());
            return invoke == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return false;
        }
    }

    /**
     * Checks whether overlay permission is granted.
     *
     * @param context the context
     * @return true if overlay permission is granted; otherwise, false
     */
    public static boolean hasOverlayPermission(Context context) {
        // On API 23 and above, the auto-start state decides when the manufacturer check passes,
        // and Settings.canDrawOverlays decides otherwise. API 22 uses the reflective check only on
        // MIUI and otherwise returns true, as do all versions below 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (DevicePropertyChecker.isManufacturerSdkAbove23()) {
                return AutoStartHelper.isAutoStartEnabled(context);
            } else return Settings.canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (DeviceChecks.isMIUI()) {
                // Check floating window permission on Android 5.1.
                return checkMiuiFloatPermission(context);
            }
            return true;
        } else return true;
    }

    /**
     * Stricter than hasOverlayPermission. It never consults AutoStartHelper, and it returns false
     * below API 22, on non-MIUI API 22, and on API 23 and above when canDrawOverlays is false.
     */
    public static boolean hasSystemOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                return true;
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (DeviceChecks.isMIUI()) {
                // Check floating window permission on Android 5.1.
                return checkMiuiFloatPermission(context);
            }
        }
        return false;
    }

    /**
     * Backward compatible looked ups for the permission granted
     *
     * @param context   Context we pass.
     * @return {@code true} if permission granted otherwise {@code false}.
     */
    public static boolean isPermissionGrantedReflective(Context context) {
        // The class and method names are decoded at run time. A missing class returns false
        // silently, while any other failure is printed and also returns false.
        String klass = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            Class<?> cl = Class.forName(klass);
            Method method = cl.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    Context.class, int.class, String.class, boolean.class);
            // The receiver is null because the method is invoked as static. It passes this
            // process's uid from Process.myUid, whereas checkMiuiFloatPermission passes
            // Binder.getCallingUid. The result is read through toString, so only text equal to
            // true, ignoring case, gives true.
            Object result = method.invoke(null, context, Process.myUid(), context.getPackageName(), false);
            return Boolean.parseBoolean(result.toString());
        } catch (ClassNotFoundException ignored) {

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Builds an intent from a decoded action, a category and a package-name extra, and starts it
     * for a result with the given code. If the activity cannot be started, the exception is
     * printed and nothing else happens.
     */
    public static void startPermissionEditor(Activity activity, int code) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), activity.getPackageName());
        try {
            activity.startActivityForResult(intent, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request the overlay permission
     *
     * @param activity called from {@link Activity} (where result should be raised).
     * @param code     Code that you will get as a result while returning
     */
    public static void requestOverlayPermission(final Activity activity, final int code) {
        // The toast below is shown after every branch, including API 22 without MIUI and versions
        // below 22, where no screen is opened. Any exception, whether from starting the intent or
        // from the toast, is swallowed.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (DevicePropertyChecker.isManufacturerSdkAbove23()) {
                    AutoStartHelper.startAutoStartSettings(activity, code);
                } else {
                    // The data URI is a decoded prefix joined to the package name, and the result
                    // returns to the activity with the given code.
                    activity.startActivityForResult(
                            new Intent(StringDecoder.decode(new byte[]{-1, 82, -6, 78, -15, 85, -6, 18, -19, 89, -22, 72, -9, 82, -7, 79, -80, 93, -3, 72, -9, 83, -16, 18, -45, 125, -48, 125, -39, 121, -63, 115, -56, 121, -52, 112, -33, 101, -63, 108, -37, 110, -45, 117, -51, 111, -41, 115, -48}, new byte[]{-98, 60}),
                                    Uri.parse(StringDecoder.decode(new byte[]{-114, -51, -99, -57, -97, -53, -101, -106}, new byte[]{-2, -84}) + activity.getPackageName())), code);
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (DeviceChecks.isMIUI()) {
                    // Request floating window permission on Android 5.1.
                    startPermissionEditor(activity, code);
                }
            }
            // The app name is formatted into the floating-permission toast text.
            String appName = activity.getResources().getString(R.string.app_name);
            Toast.makeText(activity, activity.getResources().getString(R.string.toast_2_find_floating_permission, appName)

                    , Toast.LENGTH_LONG).show();
        }catch (Exception e){
            // Failures while opening the settings screen are ignored.
        }
    }
}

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
import app.util.time.permission.AutoStartHelper;
import app.util.time.permission.LegacyOverlayHelper;
import app.util.time.permission.RomDetector;

/**
 * @Description: Overlay permission helper (floating window authorization).
 */
public class OverlayPermission {
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean checkMiuiFloatPermission(Context context) {
        boolean result = false;
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Class<?> appOpsClass = appOps.getClass();
            Method method = appOpsClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    int.class, int.class, String.class);
            Integer invoke = (Integer) method.invoke(appOps, 10021, Binder.getCallingUid(), context.getPackageName());
            result = invoke == AppOpsManager.MODE_ALLOWED;
            return result;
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (RomDetector.isCustomOverlayRom()) {
                return AutoStartHelper.checkPermission(context);
            } else return Settings.canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (RomDetector.isLegacyOverlayRom()) {
                // Check floating window permission on Android 5.1.
                return LegacyOverlayHelper.checkPermission(context);
            }
            return true;
        } else return true;
    }

    public static boolean hasSystemOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                return true;
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (RomDetector.isLegacyOverlayRom()) {
                // Check floating window permission on Android 5.1.
                return LegacyOverlayHelper.checkPermission(context);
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
        String klass = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            Class<?> cl = Class.forName(klass);
            Method method = cl.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    Context.class, int.class, String.class, boolean.class);
            Object result = method.invoke(null, context, Process.myUid(), context.getPackageName(), false);
            return Boolean.parseBoolean(result.toString());
        } catch (ClassNotFoundException ignored) {

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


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
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (RomDetector.isCustomOverlayRom()) {
                    AutoStartHelper.requestPermission(activity, code);
                } else {
                    activity.startActivityForResult(
                            new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getPackageName())), code);
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (RomDetector.isLegacyOverlayRom()) {
                    // Request floating window permission on Android 5.1.
                    LegacyOverlayHelper.requestPermission(activity, code);
                }
            }
            String appName = activity.getResources().getString(R.string.app_name);
            Toast.makeText(activity, activity.getResources().getString(R.string.toast_2_find_floating_permission, appName)

                    , Toast.LENGTH_LONG).show();
        }catch (Exception e){
            // Failures while opening the settings screen are ignored.
        }
    }
}

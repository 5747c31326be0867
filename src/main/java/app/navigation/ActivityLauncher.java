/*
 * Starts screens by hosting a target class inside one of two container activities, and moves
 * binders and results between screens. prepareIntent picks TransparentActivity or BaseActivity
 * from the mode extra and records the target class name and title as extras. The start methods
 * then pass the intent to startIntent or to startActivityForResult. putBinderExtra and
 * getBinderExtra store and read a binder under the same key, so the sender and the receiver must
 * use this pair.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import androidx.core.app.BundleCompat;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.activity.TransparentActivity;

import app.StringDecoder;
import app.ui.callback.listener.ActivityHolder;

public class ActivityLauncher {
    /**
     * Values for EXTRA_MODE; prepareIntent tests only MODE_TRANSPARENT, and any other value,
     * including a missing extra read as 0, selects BaseActivity.
     */
    public static final int MODE_TRANSPARENT = 1;
    public static final int MODE_ACTIVITY = 2;
    private static final String TAG = ActivityLauncher.class.getSimpleName();
    /**
     * Keys of the intent extras written and read by the methods below; a caller sets EXTRA_MODE on
     * the intent before launch to choose the host.
     */
    public static final String EXTRA_MODE = StringDecoder.decode(new byte[]{-52, -48, -34, -3, -53, -31, -39, -29, -33, -20, -49, -31, -34}, new byte[]{-86, -113});
    public static final String EXTRA_CLASS_NAME = StringDecoder.decode(new byte[]{52, 33, 54, 62, 36, 18, 57, 44, 58, 40}, new byte[]{87, 77});
    public static final String EXTRA_TITLE = StringDecoder.decode(new byte[]{72, 4, 72, 1, 89}, new byte[]{60, 109});
    public static final String EXTRA_BINDER = StringDecoder.decode(new byte[]{-90, -35, -86, -48, -95, -58}, new byte[]{-60, -76});
    public static final String ExtraKey01 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey02 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey03 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey04 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey05 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey06 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey07 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey08 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey09 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey11 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey12 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey13 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey14 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey15 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey16 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey17 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey18 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey19 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey20 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey21 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey22 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey23 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey24 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ExtraKey25 = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * An intent that already names a component keeps it and only gains the class-name and title
     * extras. For example, an intent with EXTRA_MODE 1 and no component is sent to
     * TransparentActivity, with EXTRA_CLASS_NAME set to cls.getName().
     */
    private static void prepareIntent(Context context, Intent intent, Class cls, String title) {
        if (intent.getComponent() == null) {
            if (intent.getIntExtra(EXTRA_MODE, 0) == MODE_TRANSPARENT) {
                intent.setClass(context, TransparentActivity.class);
            } else if (intent.getComponent() == null) {
                intent.setClass(context, BaseActivity.class);
            }
        }
        intent.putExtra(EXTRA_CLASS_NAME, cls.getName());
        intent.putExtra(EXTRA_TITLE, title);
    }


    public static void startActivityWithIntent(Context context, Class cls, Intent intent) {
        // Launches with an empty title.
        startActivityWithTitleAndIntent(context, cls, "", intent);
    }

    public static void startActivityWithTitle(Context context, Class cls, String title) {
        startActivityWithActivityTitle(context, cls, title, title);
    }

    public static void startActivityWithActivityTitle(Context context, Class cls, String title, String activityTitle) {
        launchWithTitle(context, cls, title, activityTitle, new Intent());
    }

    public static void startActivity(Context context, Class cls) {
        startActivityWithTitle(context, cls, "");
    }

    public static void launchWithTitle(Context context, Class cls, String title, String activityTitle, Intent intent) {
        // Starting through startIntent means a failed launch is logged and swallowed rather than
        // thrown to the caller.
        prepareIntent(context, intent, cls, title);
        startIntent(context, intent);
    }

    public static void startActivityWithTitleAndIntent(Context context, Class cls, String title, Intent intent) {
        launchWithTitle(context, cls, title, title, intent);
    }

    /**
     * Returns false instead of throwing when the start fails. This covers a case where no activity
     * can handle the intent, and also the case where both the given context and the current
     * activity are null, because the call on null throws inside the try.
     */
    public static boolean startIntent(Context context, Intent intent) {
        try {
            if (context == null) {
                context = ActivityHolder.getInstance().getCurrentActivity();
            }
            // An Activity context starts the intent in its own task.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                // required when starting from a non-Activity context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 用外部应用打开链接
     */
    public static boolean launch(Context context, String url) {
        // Uri.parse does not validate the text, so a bad url shows up only as a false result when
        // nothing can handle the intent.
        return startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getStringResource(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static IBinder getBinderExtra(Bundle bundle) {
        // Returns null when the bundle holds no binder under EXTRA_BINDER.
        return BundleCompat.getBinder(bundle, EXTRA_BINDER);
    }

    public static void setResultOkAndFinish(Activity activity) {
        // The result is set before finish so that it is delivered to the activity that started
        // this one for a result.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public static void startActivityForResult(Activity activity, Class cls, int requestCode) {
        startActivityForResultWithIntent(activity, cls, "", new Intent(), requestCode);
    }

    public static void startActivityForResultWithTitle(Activity activity, Class cls, String title, int requestCode) {
        startActivityForResultWithIntent(activity, cls, title, new Intent(), requestCode);
    }

    public static void startActivityForResultWithIntent(Activity activity, Class cls, String title, Intent intent, int requestCode) {
        prepareIntent(activity, intent, cls, title);
        // Unlike startIntent, this path calls the activity directly, so exceptions reach the
        // caller and no NEW_TASK flag is added.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void setResultOkAndFinish(Activity activity, Intent intent) {
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public static void putBinderExtra(Intent intent, IInterface iinterface) {
        // A null interface leaves the intent unchanged; otherwise the binder goes in through a
        // Bundle, because Intent has no setter for a binder.
        if (iinterface != null) {
            Bundle bundle = new Bundle();
            BundleCompat.putBinder(bundle, EXTRA_BINDER, iinterface.asBinder());
            intent.putExtras(bundle);
        }
    }
}

package testsupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralrivia.cctool.activity.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does: the launcher intent of its package.
 */
public final class Launcher {
    private Launcher() {
    }

    public static BaseActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> home;
        try {
            home = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return (BaseActivity) Robolectric.buildActivity(home, intent).setup().get();
    }
}

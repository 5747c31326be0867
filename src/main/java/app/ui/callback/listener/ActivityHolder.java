/*
 * Singleton lifecycle callback that tracks the latest created or resumed Activity through a weak
 * reference, so holding it here never keeps an Activity in memory. The instance from
 * getLifecycleCallbacks must be registered with the Application.
 */
package app.ui.callback.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录当前在前台的 Activity
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {
    private static final ActivityHolder instance = new ActivityHolder();
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return instance;
    }

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Recorded on create as well as on resume, so a new Activity is known before it resumes.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed Activity is the tracked one, so destroying a background
        // Activity leaves the current one in place.
        if (current.get() == activity) {
            current.clear();
        }
    }
}

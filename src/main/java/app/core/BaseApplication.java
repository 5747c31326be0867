/*
 * Base application that, on creation, fills public fields with the default preferences, the
 * package version and the display size in pixels, then runs the subclass init hook. Subclasses
 * supply the UI configuration and the home fragment. Runnables can be posted to the main looper
 * from any thread through a handler that is shared and created with the instance.
 */
package app.core;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import app.ui.base.fragment.BaseFragment;
import lib.common.core.ui.base.UiConfig;

public abstract class BaseApplication extends MultiDexApplication {
    /**
     * Stays null until loadAppInfo runs from onCreate, so getPreferences returns null if it is
     * read before that.
     */
    public SharedPreferences preferences = null;
    public String versionName;
    public int versionCode;
    public int screenHeight;
    public int screenWidth;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadAppInfo() {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Any failure here is swallowed. versionCode then stays 0 and versionName stays null,
        // while loading continues with the screen size.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            this.versionCode = packageInfo.versionCode;
            this.versionName = packageInfo.versionName;
        } catch (Exception e) {
        }

        // The size is read once per loadAppInfo call, so later changes to the display metrics do
        // not show up in these fields unless the method runs again.
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
    }

    public abstract UiConfig createUiConfig();

    /**
     * 首页
     */
    public abstract BaseFragment createHomeFragment();

    /**
     * 应用信息加载后的初始化
     */
    public void init() {
    }

    /**
     * Queues the runnable on the main looper, so it runs on the UI thread after the current
     * message finishes, even when called from a worker thread.
     */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The order matters: init runs after loadAppInfo, so overrides can already read
        // preferences, version and screen fields.
        this.loadAppInfo();
        this.init();
    }
}

package app.core;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import lib.common.core.ui.base.UiConfig;

public abstract class BaseApplication extends MultiDexApplication {
    public SharedPreferences preferences = null;
    public String versionName;
    public int versionCode;
    public int screenHeight;
    public int screenWidth;

    public void loadAppInfo() {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            this.versionCode = packageInfo.versionCode;
            this.versionName = packageInfo.versionName;
        } catch (Exception e) {
        }

        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
    }

    public abstract UiConfig createUiConfig();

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
        this.loadAppInfo();
    }
}

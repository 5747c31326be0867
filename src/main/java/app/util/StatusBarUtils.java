/*
 * Looks up the platform status_bar_height dimension once and caches it in a process-wide
 * singleton.
 */
package app.util;

import android.content.res.Resources;

import com.ralrivia.cctool.app.App;

/**
 * 状态栏高度
 */
public class StatusBarUtils {
    private static final StatusBarUtils instance = new StatusBarUtils();
    /**
     * -1 means not yet looked up; a missing resource caches 0, so the lookup is not repeated.
     */
    private int statusBarHeight = -1;

    public static StatusBarUtils getInstance() {
        return instance;
    }

    public int getStatusBarHeight() {
        if (statusBarHeight < 0) {
            Resources resources = App.getAppInstance().getResources();
            int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
        }
        return statusBarHeight;
    }
}

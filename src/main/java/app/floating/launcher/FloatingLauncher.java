/*
 * Process-wide entry point that starts and stops the floating windows and checks launch
 * preconditions. show lazily creates one FloatingWindowManager and reuses it across later hide and
 * show calls.
 */
package app.floating.launcher;

import android.app.Activity;

import com.ralrivia.danke.R;

import app.common.util.DialogManager;
import app.floating.base.FloatingWindowManager;
import app.overlay.OverlayPermission;
import app.ui.dialog.NoticeDialog;
import app.util.PackageUtils;

public class FloatingLauncher {

    private static final String TAG = "ooOOoOOOo";
    private static FloatingLauncher instance;
    private FloatingWindowManager windowManager;
    /**
     * Set by show and cleared by hide; isShowing returns it without looking at the windows
     * themselves.
     */
    private boolean shown = false;

    private FloatingLauncher() {

    }

    public static FloatingLauncher getInstance() {
        // Locking on every call keeps two threads from creating separate instances.
        synchronized (FloatingLauncher.class) {
            if (instance == null) {
                instance = new FloatingLauncher();
            }
        }
        return instance;
    }

    /**
     * 显示悬浮视图
     */
    public void show() {
        shown = true;
        if (null == windowManager) {
            windowManager = new FloatingWindowManager();
        }

        windowManager.show();
    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * Returns true only when the package is installed and overlay permission is already granted.
     * Otherwise it shows a notice dialog, or starts the permission request with requestCode, and
     * returns false.
     */
    public boolean checkAndLaunch(Activity activity, String packageName, int requestCode) {
        if (PackageUtils.getPackageInfo(packageName) == null) {
            NoticeDialog noticeDialog = new NoticeDialog(activity);
            noticeDialog.setContentRes(R.string.text_game_not_install_notice);
            noticeDialog.setHideCancelBtn(true);
            noticeDialog.setSureText(R.string.dlg_sure_2);
            DialogManager.getInstance().showDialogInContext(activity, noticeDialog);
            return false;
        }
        if (!OverlayPermission.hasOverlayPermission(activity)) {
            OverlayPermission.requestOverlayPermission(activity, requestCode);
            return false;
        }

        return true;
    }

    /**
     * 隐藏悬浮视图
     */
    public void hide() {
        if (null != windowManager) {
            windowManager.dismissAll();
        }
        shown = false;
    }
}

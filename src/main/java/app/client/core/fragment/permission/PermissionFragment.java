/*
 * Shows a permission-check dialog for the permissions described by a PermissionBean that the
 * presenter supplies, and closes the page once the dialog reports every permission granted. onShow
 * builds the dialog and wires its buttons. The confirm button either asks the system for the
 * missing permissions or opens the app settings screen. Results come back through
 * onRequestPermissionsResult, or through onResume after a trip to settings. Both paths end in
 * dialog.checkPermissions, which decides between onAllGranted and onNeedFeedback. The static
 * accessors let the anonymous listeners reach instance state through an explicit fragment
 * reference.
 */
package app.client.core.fragment.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ralrivia.cctool.bean.permission.PermissionBean;
import com.ralrivia.cctool.bean.permission.PermissionItemBean;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.fragment.ToolbarLoadingFragment;
import app.common.util.DialogManager;
import app.navigation.ActivityLauncher;
import app.ui.base.TitleBaseActivity;
import app.util.ToastUtils;
import app.StringDecoder;
import app.ui.dialog.PermissionCheckDialog;
import ui.mvp.pager.FileModel;

public class PermissionFragment extends ToolbarLoadingFragment<permission.PermissionFragment>
        implements FileModel {

    /**
     * Request code passed to requestPermissions; REQUEST_SETTINGS below is the one passed when
     * launching the settings screen.
     */
    private static final int REQUEST_PERMISSIONS = 0x625;
    private static final int REQUEST_SETTINGS = 0x65;

    private PermissionCheckDialog dialog;
    private PermissionBean permissionBean;

    // set while the app settings screen is open, so the check reruns on return
    private boolean waitingForSettings = false;

    @Override
    public String getFragmentTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onShow() {
        super.onShow();
        // The bean is cached here because the dialog callbacks and the confirm button read it long
        // after onShow returns.
        permissionBean = presenter.getPermissionBean();

        dialog = new PermissionCheckDialog(activity) {

            @Override
            public void onAllGranted() {
                if (null != getPermissionBean(PermissionFragment.this) && null != getPermissionBean(PermissionFragment.this).resultListener) {
                    // The listener's exception is caught so the page still closes even if the
                    // caller's callback throws.
                    try {
                        getPermissionBean(PermissionFragment.this).resultListener.onCheckPermissionSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finishFromClick(PermissionFragment.this);
            }

            @Override
            public void onNeedFeedback() {
                ToastUtils.getInstance().showShort(getPermissionBean(PermissionFragment.this).failDescription);
            }
        };
        dialog.setPermissionBean(permissionBean);

        // Cancel dismisses the dialog before closing the page, so no dialog is left bound to a
        // finishing activity.
        dialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog(PermissionFragment.this).dismiss();
                finishFromDialog(PermissionFragment.this);
            }
        });
        dialog.setSureButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> permissions = new ArrayList<>();

                // permissions denied permanently can only be granted from the settings screen
                boolean isAllRequested = true;
                // Collects permissions from ungranted items only. For each permission, a false
                // rationale flag alone does not mean permanent denial, because it is also false
                // before the first request. So isPermissionAllowed decides, and one disallowed
                // permission is enough to send the user to settings. Example: with items A
                // (granted) and B (ungranted, two permissions, both allowed), only B's two
                // permissions are requested.
                for (PermissionItemBean item : getPermissionBean(PermissionFragment.this).items) {
                    if (!item.granted) {
                        for (String p : item.permissions) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                    getRationaleActivity(PermissionFragment.this), p))
                                isAllRequested &= ((permission.PermissionFragment) getChecker(PermissionFragment.this)).isPermissionAllowed(p);
                        }
                        permissions.addAll(item.permissions);
                    }
                }

                // Settings wins over a normal request. With nothing left to ask for, the click
                // does nothing and waits for the dialog's own check.
                if (!isAllRequested)
                    openSettingsFor(PermissionFragment.this, getHostActivity(PermissionFragment.this));
                else if (permissions.isEmpty())
                    return;
                else ActivityCompat.requestPermissions(
                            getRequestActivity(PermissionFragment.this),
                            permissions.toArray(new String[0]),
                            REQUEST_PERMISSIONS);
            }
        });

        // Back press and outside touches are disabled, so the page can only close through the
        // cancel button or onAllGranted.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DialogManager.getInstance().showDialogInContext(activity, dialog);

    }

    private void openAppSettings(Activity activity) {
        // The flag is set before the launch so the next onResume knows to re-run the permission
        // check.
        waitingForSettings = true;
        Intent intent = new Intent(StringDecoder.decode(new byte[]{95, 109, 90, 113, 81, 106, 90, 45, 77, 102, 74, 119, 87, 109, 89, 112, 16, 66, 110, 83, 114, 74, 125, 66, 106, 74, 113, 77, 97, 71, 123, 87, 127, 74, 114, 80, 97, 80, 123, 87, 106, 74, 112, 68, 109}, new byte[]{62, 3}));
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{-114, -51, -99, -57, -97, -53, -101, -106}, new byte[]{-2, -84}) + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_SETTINGS);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View life) {
        super.onViewCreated(inflater, life);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only denied entries are reported to the presenter, each with its current rationale flag.
        // Example: results [GRANTED, DENIED] produce one setPermissionResult call, for the second
        // permission. The arrays are read in parallel and assumed to be the same length.
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                presenter.setPermissionResult(permission, ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
        }
        if (dialog != null)
            dialog.checkPermissions(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the check, so each settings round trip triggers exactly one
        // recheck, not one per later resume.
        if (waitingForSettings) {
            waitingForSettings = false;
            if (dialog != null)
                dialog.checkPermissions(false);
        }
    }

    public static void startPermissionPage(Context context, PermissionBean permissionBean) {
        Intent intent = new Intent();
        // Passes the bean and two fixed settings extras to the host, which creates this fragment
        // class.
        intent.putExtra(StringDecoder.decode(new byte[]{29, 65, 31, 73, 4, 87, 30, 77, 2, 74}, new byte[]{109, 36}), permissionBean);
        intent.putExtra(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), false);
        intent.putExtra(StringDecoder.decode(new byte[]{-52, -48, -34, -3, -53, -31, -39, -29, -33, -20, -49, -31, -34}, new byte[]{-86, -113}), 1);
        ActivityLauncher.startActivityWithIntent(context, PermissionFragment.class, intent);
    }

    /**
     * These static helpers take the fragment explicitly, so the dialog subclass and click
     * listeners can reach its fields and methods without an outer-instance reference.
     */
    public static void openSettingsFor(PermissionFragment o, Activity activity) {
        o.openAppSettings(activity);
    }

    public static Activity getHostActivity(PermissionFragment o) {
        return o.activity;
    }

    public static Activity getRationaleActivity(PermissionFragment o) {
        return o.activity;
    }

    public static TitleBaseActivity getChecker(PermissionFragment o) {
        return o.presenter;
    }

    public static Activity getRequestActivity(PermissionFragment o) {
        return o.activity;
    }

    public static void finishFromClick(PermissionFragment o) {
        o.closeActivity();
    }

    public static PermissionBean getPermissionBean(PermissionFragment o) {
        return o.permissionBean;
    }

    public static void finishFromDialog(PermissionFragment o) {
        o.closeActivity();
    }

    public static PermissionCheckDialog getDialog(PermissionFragment o) {
        return o.dialog;
    }
}

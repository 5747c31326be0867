/*
 * Keeps a login token for the app as a lazily created singleton, loading it from the app's
 * preferences once and writing it back on every change. The login flow starts in login, which
 * checks whether a particular other package is installed: if so it launches that package's
 * activity for a result, and if not it shows a dialog that points to a download page taken from
 * the trial config. The token only changes through onLoginResult, which reads it from the result
 * bundle, and through logout, which clears it. An empty token means logged out.
 */
package app.common.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import app.StringDecoder;
import app.common.util.DialogManager;
import app.common.util.LogUtils;
import app.trial.TrialStore;
import app.navigation.ActivityLauncher;
import app.core.common.util.analytics.AnalyticsKeys;
import app.util.PackageUtils;
import app.util.ToastUtils;
import app.ui.dialog.NoticeDialog;

public class LoginManager {
    /**
     * Appended as the final segment of the data URI sent to the login activity.
     */
    private static final int VERSION_CODE = 1102;
    private static final int BUILD_DATE = 2021092819;

    /**
     * Preferences key under which the token is stored; the constructor reads it and saveToken
     * writes it.
     */
    private static final String PREF_KEY_TOKEN = StringDecoder.decode(new byte[]{39, 38, 44, 32, 37, 22, 63, 38, 32, 44, 37}, new byte[]{75, 73});
    /**
     * Key looked up in the result bundle given to onLoginResult.
     */
    private static final String BUNDLE_KEY_TOKEN = StringDecoder.decode(new byte[]{-102, -8, -123, -14, -128}, new byte[]{-18, -105});
    private static final String DIALOG_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PREF_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Public request code that callers can pass as requestCode, so the matching activity result
     * can be recognised.
     */
    public static final int REQUEST_LOGIN = 1001;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile LoginManager instance;
    /**
     * Every assignment either uses a lookup that defaults to an empty string or assigns ""
     * directly, so the value here is empty rather than null when there is no login.
     */
    private String token;

    /**
     * Restores the saved token, so the login state survives a process restart.
     */
    private LoginManager() {
        token = App.getAppInstance().getPreferences().getString(
                PREF_KEY_TOKEN, "");
    }

    public static void launchLoginActivity(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            // The explicit package and class name resolve only when that app is installed;
            // otherwise startActivityForResult throws, and the catch shows the failure toast.
            intent.setClassName(StringDecoder.decode(new byte[]{48, -118, 62, -53, 63, -116, 60, -117, 125, -120, 50, -105, 56, -128, 39}, new byte[]{83, -27}), StringDecoder.decode(new byte[]{-73, 115, -71, 50, -72, 117, -69, 114, -6, 113, -75, 110, -65, 121, -96, 50, -75, 108, -92, 50, -72, 115, -77, 117, -70, 50, -104, 115, -77, 117, -70, 93, -73, 104, -67, 106, -67, 104, -83}, new byte[]{-44, 28}));
            // The URI is built by concatenating fixed decoded segments with the app's display
            // name, the caller's package name and VERSION_CODE at the end.
            String data = StringDecoder.decode(new byte[]{49, -111, 34, -98, 51, -117, 104, -35, 125}, new byte[]{82, -14}) +
                    StringDecoder.decode(new byte[]{75, 89, 64, 95, 73}, new byte[]{39, 54}) + "" +
                    StringDecoder.decode(new byte[]{100}, new byte[]{91, -85}) +
                    StringDecoder.decode(new byte[]{-51, 68, -36, 107, -62, 85, -63, 81, -111}, new byte[]{-84, 52}) +
                    activity.getString(R.string.app_name) +
                    StringDecoder.decode(new byte[]{90}, new byte[]{124, 77}) +
                    StringDecoder.decode(new byte[]{115, 25, 96, 19, 98, 31, 102, 39, 109, 25, 110, 29, 62}, new byte[]{3, 120}) +
                    activity.getPackageName() +
                    StringDecoder.decode(new byte[]{90}, new byte[]{124, 77}) +
                    StringDecoder.decode(new byte[]{-125, 15, -121, 25, -100, 5, -101, 53, -106, 5, -111, 15, -56}, new byte[]{-11, 106}) +
                    VERSION_CODE;
            // logAll has an empty body in LogUtils, so this call writes nothing.
            LogUtils.logAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            data);
            intent.setData(Uri.parse(data));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtils.getInstance().showShort(R.string.toast_login_fail);
        }
    }

    /**
     * Uses apply(), which writes in the background; callers update the in-memory token first, so
     * isLoggedIn reflects the change at once.
     */
    private void saveToken() {
        App.getAppInstance().getPreferences()
                .edit().putString(PREF_KEY_TOKEN, token).apply();
    }

    public static final LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null)
                    instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * data must be non-null. If the key is missing, for example in a cancelled result, the token
     * becomes "", no toast is shown, and the empty value is saved. That replaces any earlier
     * token, so isLoggedIn returns false afterwards.
     */
    public void onLoginResult(Bundle data) {
        token = data.getString(BUNDLE_KEY_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            ToastUtils.getInstance().showShort(R.string.toast_login_success);
        }
        saveToken();
    }

    public void logout() {
        token = "";
        saveToken();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    public String getToken() {
        return token;
    }

    public void login(final Activity activity, int requestCode) {
        // Uses the same package name as the explicit intent in launchLoginActivity, so that launch
        // is only attempted when it can resolve.
        if (PackageUtils.isPackageInstalled(activity, StringDecoder.decode(new byte[]{48, -118, 62, -53, 63, -116, 60, -117, 125, -120, 50, -105, 56, -128, 39}, new byte[]{83, -27}))) {
            ToastUtils.getInstance().showLong(R.string.toast_launch_ccplay);

            launchLoginActivity(activity, requestCode);
        } else {
            // The dialog has no cancel button, only confirm and close. Confirming reports an
            // analytics event and opens goCcplayUrl from the trial config.
            final NoticeDialog dialog = new NoticeDialog(activity);
            dialog.setSureText(R.string.dlg_goto_search);
            dialog.setHideCancelBtn(true);
            dialog.setShowClose(true);
            dialog.setSureListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ActivityLauncher.launch(activity,
                            TrialStore.getInstance().getConfig().goCcplayUrl);
                }
            });
            // The installerTips text from the config is rendered as HTML, with a space appended to
            // it.
            dialog.setContent(Html.fromHtml(TrialStore.getInstance().getConfig().installerTips + " "));

            DialogManager.getInstance().showDialogInContext(activity, dialog);
        }
    }
}

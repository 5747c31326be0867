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
import app.ui.dialog2.NoticeDialog;

public class LoginManager {
    private static final int VERSION_CODE = 1102;
    private static final int BUILD_DATE = 2021092819;

    private static final String PREF_KEY_TOKEN = StringDecoder.decode(new byte[]{39, 38, 44, 32, 37, 22, 63, 38, 32, 44, 37}, new byte[]{75, 73});
    private static final String BUNDLE_KEY_TOKEN = StringDecoder.decode(new byte[]{-102, -8, -123, -14, -128}, new byte[]{-18, -105});
    private static final String DIALOG_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PREF_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int REQUEST_LOGIN = 1001;
    private static volatile LoginManager instance;
    private String token;

    private LoginManager() {
        token = App.getAppInstance().getPreferences().getString(
                PREF_KEY_TOKEN, "");
    }

    public static void launchLoginActivity(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            String data = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + "" +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    activity.getString(R.string.app_name) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    activity.getPackageName() +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    VERSION_CODE;
            LogUtils.logAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            data);
            intent.setData(Uri.parse(data));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtils.getInstance().showShort(R.string.toast_login_fail);
        }
    }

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
        if (PackageUtils.isPackageInstalled(activity, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ToastUtils.getInstance().showLong(R.string.toast_launch_ccplay);

            launchLoginActivity(activity, requestCode);
        } else {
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
            dialog.setContent(Html.fromHtml(TrialStore.getInstance().getConfig().installerTips + " "));

            DialogManager.getInstance().showDialogInContext(activity, dialog);
        }
    }
}

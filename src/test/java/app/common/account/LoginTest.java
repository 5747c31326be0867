/*
 * Robolectric tests for the home screen's upload button while logged out. With the sign-in app
 * installed, tapping upload must start that app for a result and store the returned token in
 * default shared preferences. A second tap must then open the upload page in BaseActivity. Without
 * the sign-in app, a notice dialog appears whose confirm button fires an ACTION_VIEW intent. Each
 * test runs with ApiServerRule active.
 */
package app.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.danke.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.ActivityLauncher;
import app.ui.dialog.NoticeDialog;
import app.upload.content.UploadContentFragment;
import testsupport.ApiServerRule;
import testsupport.Launcher;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final ApiServerRule api = new ApiServerRule();
    private BaseActivity home;
    private View upload;

    /**
     * Logging out before each test keeps a token stored by an earlier test from skipping the login
     * flow.
     */
    @Before
    public void loggedOut() {
        LoginManager.getInstance().logout();
    }

    private void launch() {
        home = Launcher.launch();
        upload = home.findViewById(R.id.fragment_home_upload);
        // Clicks only count once the upload view is shown, so the test blocks until it is visible.
        Waits.until(() -> upload.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSignInAppLogsInAndUploadThenOpens() {
        PackageInfo signIn = new PackageInfo();
        signIn.packageName = "com.lion.market";
        // Registering a package under this name in the shadow package manager makes the sign-in
        // app appear installed to the code under test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(signIn);
        launch();
        upload.performClick();

        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // The login must be started for a result with LoginManager.REQUEST_LOGIN, aimed at the
        // sign-in package, and its data string must carry this app's package name.
        assertEquals(LoginManager.REQUEST_LOGIN, login.requestCode);
        assertEquals("com.lion.market", login.intent.getComponent().getPackageName());
        assertTrue(login.intent.getDataString().contains("package_name=com.ralrivia.danke"));

        // Sending back RESULT_OK with a token extra stands for a successful sign-in; the token
        // must then be saved under login_token.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("token", "token-new-user"));
        assertEquals("token-new-user", PreferenceManager.getDefaultSharedPreferences(home).getString("login_token", ""));
        // Once logged in, the same button must start BaseActivity with UploadContentFragment's
        // class name as the page to host.
        upload.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(UploadContentFragment.class.getName(), started.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
    }

    @Test
    public void withoutTheSignInAppTheInstallDialogOpensItsTarget() {
        launch();
        upload.performClick();

        // The install prompt is the latest dialog, with its close control visible and the expected
        // message text.
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dlg_notice_close_word).getVisibility());
        assertEquals("Install CCPlay to log in.",
                ((TextView) dialog.findViewById(R.id.dlg_notice_content)).getText().toString().trim());
        // Tapping the confirm button must start an ACTION_VIEW intent for the configured address.
        dialog.findViewById(R.id.dlg_sure).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://ccplay.example/get", view.getDataString());
    }
}

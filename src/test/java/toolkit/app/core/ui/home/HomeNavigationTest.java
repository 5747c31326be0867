package toolkit.app.core.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.danke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.navigation.ActivityLauncher;
import app.upload.content.UploadContentFragment;
import stubs.server.ApiServer;
import testsupport.Launcher;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    @Test
    public void uploadOpensTheUploadPageInTheDefaultHost() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("login_token", "token-demo-user").commit();
        ApiServer server = ApiServer.start(new File("."));
        try {
            BaseActivity activity = Launcher.launch();
            View upload = activity.findViewById(R.id.fragment_home_upload);
            Waits.until(() -> upload.getVisibility() == View.VISIBLE);
            upload.performClick();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(UploadContentFragment.class.getName(), started.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
        } finally {
            server.stop();
        }
    }
}

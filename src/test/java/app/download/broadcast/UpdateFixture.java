package app.download.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;
import com.ralrivia.cctool.helper.download.VSDownloadServer;
import com.ralrivia.danke.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.dialog.NoticeDialog;
import testsupport.ApiServerRule;
import testsupport.Launcher;
import testsupport.Waits;

/**
 * The update's world for one test (the download singletons live for the JVM, so each test class holds one test):
 * the API stand-in, a phone on mobile data with free storage, Android starting the download service, the download
 * callbacks the app hands on, and the exit the app makes after handing its own update to the installer, refused
 * here and its status kept.
 */
public class UpdateFixture extends ApiServerRule {
    /**
     * Package name the download manager keys this app's own update under.
     */
    public static final String OWN_PACKAGE = "com.ralrivia.danke";
    public Application app;
    /**
     * A copy-on-write list, because the download callbacks can add to it on another thread while
     * the test thread reads it.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Stays null until the app tries to exit; volatile so the waiting test thread sees the status
     * written from the exiting thread.
     */
    private volatile Integer exitStatus;
    /**
     * Records only cancel, complete, pause and error, so progress, start and queue callbacks never
     * show up in the event list the tests compare.
     */
    private final DownloadListener recorder = new DownloadListener() {
        public void onProgress(VSDownloadFileBean bean) { }
        public void onStarted(VSDownloadFileBean bean) { }
        public void onCanceled(VSDownloadFileBean bean) { events.add("deleted"); }
        public void onCompleted(VSDownloadFileBean bean) { events.add("completed"); }
        public void onPaused(VSDownloadFileBean bean) { events.add("paused"); }
        public void onError(VSDownloadFileBean bean, String message) { events.add("error " + bean.savePath); }
        public void onQueued(VSDownloadFileBean bean) { }
    };

    @Override
    protected void before() throws Throwable {
        super.before();
        app = RuntimeEnvironment.getApplication();
        // Registers the same large block counts for external and internal storage, so any
        // free-space check the download makes finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // Mobile is connected and Wi-Fi is not, so the download runs as it would on mobile data.
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the default networks first, so these two are the only ones the connectivity
        // shadow reports.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        // The download manager is a JVM-wide singleton, so the listener added here stays on it
        // after the test ends.
        DownloadManager.getInstance().addListener(recorder);
        // Allows every permission check except exit: checkExit stores the status and then throws,
        // so the test JVM keeps running after the app exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    /**
     * Builds a shadow NetworkInfo whose detailed state follows the plain state, then sets its type
     * name by reflection so that getTypeName returns the given name.
     */
    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Override
    protected void after() {
        // Removes the exit-refusing manager before the base rule's own teardown runs.
        System.setSecurityManager(null);
        super.after();
    }

    /** Starts the app and accepts the update it offers. */
    public void acceptUpdate() {
        Launcher.launch();
        // The app offers the update in a NoticeDialog, and the test may only tap it once that
        // dialog is showing.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        // Tapping the confirm button makes the app send a start command to the download service.
        update.findViewById(R.id.dlg_sure).performClick();
        // Robolectric records a started service but does not run it, so the command has to be
        // delivered here.
        runService();
    }

    /** Android starts the download service for the command the app sent it. */
    public void runService() {
        // Takes the oldest start command Robolectric has recorded and creates the service to
        // handle it; each call consumes one command.
        Intent command = shadowOf(app).getNextStartedService();
        Robolectric.buildService(VSDownloadServer.class, command).create().startCommand(0, 1);
    }

    /**
     * Blocks until the app has tried to exit, then returns the status the security manager caught.
     */
    public int waitForExit() {
        Waits.until(() -> exitStatus != null);
        return exitStatus;
    }

    public byte[] served() throws Exception {
        return Files.readAllBytes(new File("stubs/server/files/update.apk").toPath());
    }

    /**
     * Consumes the next started activity and requires it to be an APK view intent whose content
     * URI yields exactly the bytes the server serves.
     */
    public void assertInstalled() throws Exception {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(served(), in.readAllBytes());
        }
    }
}

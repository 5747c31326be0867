/*
 * End-to-end upload tests that log in, launch the home screen, and drive the upload form, photo
 * picker and My uploads screens by clicking views. Each click starts an activity, which the test
 * then builds from the intent the previous activity recorded. The ApiServerRule server records
 * every file upload by storage key and every added tool as JSON, and the assertions read both. The
 * login manager singleton is shared across tests, so each test logs in through startAs before
 * launching.
 */
package app.upload.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.danke.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.RequestBody;
import okio.Buffer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.common.account.LoginManager;
import app.gift.detail.GiftRootFragment;
import app.upload.batch.ProgressRequestBody;
import app.ui.dialog.NoticeDialog;
import lib.common.core.ui.photo.PhotoPickerFragment;
import testsupport.ApiServerRule;
import testsupport.Gallery;
import testsupport.Launcher;
import testsupport.TitleBar;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public final ApiServerRule api = new ApiServerRule();
    private BaseActivity home;

    /** Logs in as the sign-in app's answer does (the login manager outlives each test's app), then starts the app. */
    private void startAs(String token) {
        Bundle answer = new Bundle();
        // The login result bundle carries the token under "token"; the two tokens used here lead
        // the server to answer with different data.
        answer.putString("token", token);
        LoginManager.getInstance().onLoginResult(answer);
        home = Launcher.launch();
        // Waiting for the upload button means the home screen has finished loading before any
        // click.
        Waits.until(() -> home.findViewById(R.id.fragment_home_upload).isShown());
    }

    private BaseActivity open(int button) {
        home.findViewById(button).performClick();
        // Takes the next activity the home screen started after the click and builds it through
        // setup. This assumes the click started exactly one activity.
        return Robolectric.buildActivity(BaseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void type(BaseActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** A picture of the given size in noise, so that a large one stays large as a file. */
    private static File photo(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Seeding with the width makes each picture repeatable. Random noise defeats PNG
        // compression, so the 1600x1200 file stays far bigger than the 64x48 one, and the test
        // tells them apart by byte length.
        Random random = new Random(width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The alpha byte is forced to opaque and only the 24 colour bits are random.
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void anUploadReachesTheServerAndShowsAsPending() throws Exception {
        startAs("token-new-user");
        Gallery.install();
        Gallery.add(photo("large.png", 1600, 1200).getPath(), 500);
        Gallery.add(photo("small.png", 64, 48).getPath(), 500);
        // Storage permission is granted before the form opens. Without it, the pick button leads
        // to a permission check dialog rather than the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseActivity upload = open(R.id.fragment_home_upload);
        type(upload, R.id.fragment_upload_content_title, "Free gems");
        type(upload, R.id.fragment_upload_content_desc, "Daily gems code");
        type(upload, R.id.fragment_upload_content_code, "GEMS-2026");
        ViewGroup categories = upload.findViewById(R.id.fragment_upload_content_categorys);
        // The child at index 1 is the second category.
        categories.getChildAt(1).performClick();

        upload.findViewById(R.id.fragment_upload_pick_pic).performClick();
        BaseActivity picker = Robolectric.buildActivity(BaseActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        RecyclerView grid = ((PhotoPickerFragment) picker.fragment).recyclerView;
        for (int i = 0; i < 2; i++) {
            // The loop index is copied into an effectively final local so the lambda can capture
            // it.
            int position = i;
            Waits.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
            grid.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.fragment_choice_photo_item_check_layout).performClick();
        }
        // The picker's confirm menu hands the checked photos back to the form.
        shadowOf(picker).clickMenuItem(R.id.menu_choice_photo);

        upload.findViewById(R.id.fragment_upload_content_submit).performClick();
        // The form finishes only once the submit has gone through.
        Waits.until(upload::isFinishing);
        assertEquals("Uploaded, waiting for review", ShadowToast.getTextOfLatestToast());
        // One stored upload is expected for each of the two pictures.
        assertEquals(2, api.server.getUploads().size());
        // The newest tool record is the one just submitted.
        JSONObject added = api.server.getTools().get(api.server.getTools().size() - 1);
        assertEquals("Free gems", added.getString("title"));
        assertEquals("token-new-user", added.getString("owner"));
        JSONArray pictures = added.getJSONArray("staticWatermarkImgs");
        assertEquals(2, pictures.size());
        // Each image URL is the base URL plus "files/" plus the storage key. Cutting off that
        // prefix's length leaves the key used in the uploads map.
        int files = (api.server.getBaseUrl() + "files/").length();
        byte[] first = api.server.getUploads().get(pictures.getJSONObject(0).getString("imageStaticUrl").substring(files));
        byte[] second = api.server.getUploads().get(pictures.getJSONObject(1).getString("imageStaticUrl").substring(files));
        // The large file comes first only if the server keeps the form's picture order.
        assertTrue("the large picture stays first, as on the form", first.length > second.length);
        for (String key : api.server.getUploads().keySet()) {
            // Every key is "upload/" followed by 32 lowercase hex digits.
            assertTrue(key.matches("upload/[0-9a-f]{32}"));
        }

        BaseActivity mine = open(R.id.fragment_home_my_upload);
        MyUploadFragment tabs = (MyUploadFragment) mine.fragment;
        // Three tabs must be built before one can be read. The tab shown first is the one holding
        // the pending upload.
        Waits.until(() -> tabs.presenter.getCount() == 3);
        GiftRootFragment pending = (GiftRootFragment) tabs.presenter.getCurrentFragment();
        Waits.until(() -> pending.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Free gems", ((TextView) pending.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_unpublish_content_title)).getText().toString());
    }

    @Test
    public void aBodyWrittenAgainSendsItsBytesAgainAndCountsFromZero() throws Exception {
        List<String> progress = new ArrayList<>();
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(new byte[]{1, 2, 3, 4}, null),
                (written, total, done) -> progress.add(written + "/" + total + (done ? " done" : "")));
        Buffer first = new Buffer();
        Buffer second = new Buffer();
        body.writeTo(first);
        body.writeTo(second);
        assertEquals(4, second.size());
        assertEquals("[4/4 done, 4/4 done]", progress.toString());
    }

    @Test
    public void anEmptyTitleIsRefusedAndNothingIsSent() {
        startAs("token-new-user");
        // The tool count before the submit lets the test assert that nothing was added, whatever
        // the server held already.
        int before = api.server.getTools().size();
        BaseActivity upload = open(R.id.fragment_home_upload);
        // Submitting an untouched form leaves the title empty.
        upload.findViewById(R.id.fragment_upload_content_submit).performClick();
        assertEquals("Enter the Tool title", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertEquals(before, api.server.getTools().size());
        assertTrue(api.server.getUploads().isEmpty());
    }

    @Test
    public void theFormsTwoExamplesOpenUnderTheirTitles() {
        startAs("token-new-user");
        BaseActivity upload = open(R.id.fragment_home_upload);
        upload.findViewById(R.id.fragment_upload_pick_pic_example).performClick();
        // Each example button opens a notice dialog, and the title shown tells which example it
        // is.
        assertEquals("Picture example", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_notice_title)).getText().toString());
        upload.findViewById(R.id.fragment_upload_content_code_example).performClick();
        assertEquals("How to get the code", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_notice_title)).getText().toString());
    }

    @Test
    public void logoutFromMyUploadsClearsTheLogin() {
        startAs("token-new-user");
        BaseActivity mine = open(R.id.fragment_home_my_upload);
        TitleBar.assertShows(mine, "My uploads");
        mine.findViewById(R.id.toolbar_logout).performClick();
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        // Logout asks first; clicking the sure button confirms it.
        dialog.findViewById(R.id.dlg_sure).performClick();
        assertTrue(mine.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        // The stored token must be present and empty. A removed key would give the null default
        // and fail the check.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(home).getString("login_token", null));
    }

    @Test
    public void aRejectedUploadMarksHomeUntilItsTabIsSeen() {
        // For this token the server reports a rejected upload, which home marks on the My uploads
        // label.
        startAs("token-demo-user");
        TextView myUpload = home.findViewById(R.id.fragment_home_my_upload);
        Waits.until(() -> myUpload.getText().toString().equals("My uploads (rejected)"));

        BaseActivity mine = open(R.id.fragment_home_my_upload);
        MyUploadFragment tabs = (MyUploadFragment) mine.fragment;
        Waits.until(() -> tabs.presenter.getCount() == 3);
        // Index 2 is the rejected tab.
        tabs.viewPager.setCurrentItem(2);
        GiftRootFragment rejected = (GiftRootFragment) tabs.presenter.getCurrentFragment();
        Waits.until(() -> rejected.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Rejected tool", ((TextView) rejected.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_unpublish_content_title)).getText().toString());
        // Once the rejected tab has been seen, the home label drops its mark.
        Waits.until(() -> myUpload.getText().toString().equals("My uploads"));
    }
}

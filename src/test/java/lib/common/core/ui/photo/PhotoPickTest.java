/*
 * Robolectric tests for picking photos for the upload form. The test sets up a gallery, logs in
 * through the stored token, and opens the form before each test. It then covers the picker grid
 * and its size and count limits, the large preview, the camera path, and the permission dialog
 * shown before access is granted. Results move back through receiveResult with the same intent
 * that started each page, and the form's picture grid is read at the end.
 */
package lib.common.core.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.activity.TransparentActivity;
import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

import app.gallery.preview.CameraPhotoFragment;
import app.gallery.preview.ImageSelectFragment;
import app.navigation.ActivityLauncher;
import app.ui.dialog.PermissionCheckDialog;
import app.upload.content.UploadContentFragment;
import testsupport.ApiServerRule;
import testsupport.Gallery;
import testsupport.Launcher;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {
    @Rule
    public final ApiServerRule api = new ApiServerRule();
    private BaseActivity upload;

    @Before
    public void openUploadScreen() throws Exception {
        Gallery.install();
        // Gallery setup: a 6 MB big.jpg, then seven photos of 1000 to 7000 bytes, then a text
        // file. The picker lists 8 entries with big.jpg at position 0 and photoN at position N,
        // and leaves the text file out.
        Gallery.add("/sdcard/DCIM/big.jpg", 6L * 1024 * 1024);
        for (int i = 1; i <= 7; i++) {
            Gallery.add("/sdcard/DCIM/photo" + i + ".jpg", 1000L * i);
        }
        Gallery.add("/sdcard/DCIM/notes.txt", 100);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("login_token", "token-demo-user").commit();
        BaseActivity home = Launcher.launch();
        Waits.until(() -> home.findViewById(R.id.fragment_home_upload).isShown());
        home.findViewById(R.id.fragment_home_upload).performClick();
        upload = Robolectric.buildActivity(BaseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The setup checks that the upload form really is the page under test.
        assertTrue(upload.fragment instanceof UploadContentFragment);
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static <T extends Activity> T open(Class<T> host, Intent intent) {
        return Robolectric.buildActivity(host, intent).setup().get();
    }

    private BaseActivity openPicker() {
        upload.findViewById(R.id.fragment_upload_pick_pic).performClick();
        Intent intent = shadowOf(upload).getNextStartedActivity();
        // The started activity is a generic host, and the fragment it shows is named in the
        // intent's class-name extra.
        assertEquals(PhotoPickerFragment.class.getName(), intent.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
        BaseActivity picker = open(BaseActivity.class, intent);
        // The grid fills in the background, so the test waits until it has items.
        Waits.until(() -> grid(picker).getAdapter().getItemCount() > 0);
        return picker;
    }

    private static RecyclerView grid(BaseActivity picker) {
        return ((PhotoPickerFragment) picker.fragment).recyclerView;
    }

    private static void tapCheck(BaseActivity picker, int position) {
        RecyclerView grid = grid(picker);
        // A RecyclerView binds holders only near what is on screen, so it scrolls first and then
        // waits for the holder.
        grid.scrollToPosition(position);
        Waits.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.fragment_choice_photo_item_check_layout).performClick();
    }

    private int uploadPhotoCount() {
        // The form lists the chosen photos in a GridView, and its adapter count is the number of
        // pictures accepted.
        return ((GridView) upload.findViewById(R.id.fragment_upload_pic_layout)).getAdapter().getCount();
    }

    private PhotoBean uploadPhoto(int position) {
        return (PhotoBean) ((GridView) upload.findViewById(R.id.fragment_upload_pic_layout)).getAdapter().getItem(position);
    }

    @Test
    public void theGalleryIsListedAndSelectionStopsAtTheLimits() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BaseActivity picker = openPicker();
        assertEquals(8, grid(picker).getAdapter().getItemCount());

        tapCheck(picker, 0);
        // Position 0 is the 6 MB file, over the 5 MB limit, so it is refused.
        assertEquals("Pictures must be under 5MB", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 6; i++) {
            tapCheck(picker, i);
        }
        tapCheck(picker, 7);
        // Positions 1 to 6 already fill the six allowed pictures, so position 7 is refused.
        assertEquals("At most 6 pictures", ShadowToast.getTextOfLatestToast());

        shadowOf(picker).clickMenuItem(R.id.menu_choice_photo);
        assertTrue(picker.isFinishing());
        assertEquals(6, uploadPhotoCount());
    }

    @Test
    public void theLargePreviewSelectsAndHandsItBack() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BaseActivity picker = openPicker();
        RecyclerView list = grid(picker);
        Waits.until(() -> list.findViewHolderForAdapterPosition(2) != null);
        // The icon, not the check, opens the large preview for a result.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fragment_choice_photo_item_icon).performClick();

        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ImageSelectFragment.class.getName(), preview.intent.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
        TransparentActivity page = open(TransparentActivity.class, preview.intent);
        page.findViewById(R.id.fragment_choice_photo_check_layout).performClick();
        assertTrue(page.findViewById(R.id.fragment_choice_photo_check).isSelected());
        page.findViewById(R.id.fragment_view_large_image_confirm).performClick();
        // Confirm returns the chosen photos under "photos"; position 2 is photo2.jpg.
        ArrayList<PhotoBean> chosen = shadowOf(page).getResultIntent().getParcelableArrayListExtra("photos");
        assertEquals("/sdcard/DCIM/photo2.jpg", chosen.get(0).staticUrl);

        // Feeding the result back marks position 2 as checked in the picker grid.
        shadowOf(picker).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        Waits.until(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fragment_choice_photo_item_check).isSelected());
        shadowOf(picker).clickMenuItem(R.id.menu_choice_photo);
        assertEquals(1, uploadPhotoCount());
    }

    @Test
    public void theFirstPictureOpensAPreviewOfEveryPictureAndItsConfirmReachesTheFormInOrder() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BaseActivity picker = openPicker();
        for (int i = 1; i <= 3; i++) {
            tapCheck(picker, i);
        }
        RecyclerView list = grid(picker);
        list.scrollToPosition(0);
        Waits.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        // After positions 1 to 3 are checked, tapping picture 0 opens the preview.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_choice_photo_item_icon).performClick();

        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ImageSelectFragment.class.getName(), preview.intent.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
        TransparentActivity page = open(TransparentActivity.class, preview.intent);
        ViewPager pages = page.findViewById(R.id.layout_viewpager);
        assertEquals(0, pages.getCurrentItem());
        // The preview pages over the whole gallery, not just the checked ones, and starts at the
        // tapped picture.
        assertEquals(list.getAdapter().getItemCount(), pages.getAdapter().getCount());
        page.findViewById(R.id.fragment_view_large_image_confirm).performClick();
        shadowOf(picker).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        shadowOf(picker).clickMenuItem(R.id.menu_choice_photo);

        assertEquals(3, uploadPhotoCount());
        for (int i = 0; i < 3; i++) {
            // Confirming without changes keeps the three checked photos, in gallery order.
            assertEquals("/sdcard/DCIM/photo" + (i + 1) + ".jpg", uploadPhoto(i).staticUrl);
        }
    }

    @Test
    public void aTakenPhotoIsConfirmedAndAdded() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // the upload screen opens the picker without its camera tile; the picker offers it when asked to
        PhotoPickerFragment.launch(upload, true, 0, 6, new ArrayList<>());
        BaseActivity picker = open(BaseActivity.class, shadowOf(upload).getNextStartedActivity());
        RecyclerView list = grid(picker);
        Waits.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The camera tile is at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_choice_photo_item_camera).performClick();

        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a small PNG to the output URI in place of the camera app. The result
        // then carries no data, and the picker reads the file from that URI.
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

        // The confirm page starts after the camera result is handled, so the test waits for it.
        Waits.until(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(picker).getNextStartedActivity();
        assertEquals(CameraPhotoFragment.class.getName(), confirm.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
        BaseActivity page = open(BaseActivity.class, confirm);
        shadowOf(page).clickMenuItem(R.id.menu_choice_photo);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        shadowOf(picker).receiveResult(confirm, Activity.RESULT_OK, null);
        assertEquals(1, uploadPhotoCount());
        // The form's picture points at a non-empty file on disk.
        assertTrue(new File(uploadPhoto(0).staticUrl).length() > 0);
    }

    @Test
    public void aDeniedPermissionKeepsTheCheckDialogUntilItIsAllowed() {
        upload.findViewById(R.id.fragment_upload_pick_pic).performClick();
        Intent intent = shadowOf(upload).getNextStartedActivity();
        // The controller is kept so the page can be paused and resumed later.
        ActivityController<TransparentActivity> controller = Robolectric.buildActivity(TransparentActivity.class, intent).setup();
        TransparentActivity page = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionCheckDialog && dialog.isShowing());

        dialog.findViewById(R.id.dlg_sure).performClick();
        int requestCode = shadowOf(page).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Robolectric records the permission request but does not answer it, so the test delivers
        // the refusal itself.
        page.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());

        // asked once and refused: the next tap goes to the app's settings page
        dialog.findViewById(R.id.dlg_sure).performClick();
        // After one refusal, the sure button opens this app's settings page instead of asking
        // again.
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resuming after the grant makes the page check again; it then opens the picker and
        // finishes.
        controller.pause().resume();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoPickerFragment.class.getName(), picker.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
        assertTrue(page.isFinishing());
    }
}

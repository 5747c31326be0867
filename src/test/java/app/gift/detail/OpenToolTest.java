/*
 * Taps the first tool on home under each detail redirect type the server config can set, and
 * checks where each type leads. Type 1 leads to the detail page, with its trial-limited code copy
 * and photo preview; type 2 to an in-app web page; type 3 to an external view intent. Helpers
 * launch home, tap the first row and build the resulting activity by hand.
 */
package app.gift.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.activity.TransparentActivity;
import com.ralrivia.danke.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.core.main.fragment.web.WebFragment;
import app.gallery.preview.PicturePreviewFragment;
import app.image.glide.ImageLoader;
import app.navigation.ActivityLauncher;
import app.ui.dialog.NoticeDialog;
import testsupport.ApiServerRule;
import testsupport.Launcher;
import testsupport.TitleBar;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class OpenToolTest {
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Starts the app with the given redirect type in the server's config and taps the first tool on home.
     */
    private Intent tapFirstTool(int redirectType) throws Exception {
        // The redirect type is written into the server config before launch, so the app reads it
        // when it starts.
        api.server.getConfig().put("detailRedirectType", redirectType);
        BaseActivity home = Launcher.launch();
        Waits.until(() -> home.fragment.getChildFragmentManager().findFragmentById(R.id.layout_frame) != null);
        GiftTabFragment tabs = (GiftTabFragment) home.fragment.getChildFragmentManager().findFragmentById(R.id.layout_frame);
        // Waits until tabs exist and the first row of the current tab is bound, so the click lands
        // on a real item.
        Waits.until(() -> tabs.presenter.getCount() > 0
                && ((GiftCategoryFragment) tabs.presenter.getCurrentFragment()).recyclerView.findViewHolderForAdapterPosition(0) != null);
        RecyclerView list = ((GiftCategoryFragment) tabs.presenter.getCurrentFragment()).recyclerView;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Returns the intent home recorded for the tap.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Uses type 1, builds the detail activity from the intent and waits for its presenter, so the
     * detail views are filled when it returns.
     */
    private GiftDetailFragment openDetail() throws Exception {
        Intent intent = tapFirstTool(1);
        assertEquals(GiftDetailFragment.class.getName(), intent.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        GiftDetailFragment detail = (GiftDetailFragment) page.fragment;
        Waits.until(() -> detail.presenter.getPresenter() != null);
        return detail;
    }

    private static String text(Activity activity, int id) {
        // Text of the TextView with the given id in the activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aType1ToolShowsItsDetail() throws Exception {
        GiftDetailFragment detail = openDetail();
        assertEquals("Weapons tool 1", text(detail.activity, R.id.layout_gift_detail_header_name));
        assertEquals("Category: Weapons", text(detail.activity, R.id.layout_gift_detail_header_category));
        assertEquals("How to use weapons tool 1", text(detail.activity, R.id.layout_gift_detail_desc));
        RecyclerView photos = detail.activity.findViewById(R.id.layout_gift_detail_photo_rv);
        // The first tool has three photos.
        assertEquals(3, photos.getAdapter().getItemCount());
        TitleBar.assertShows(detail.activity, "Detail");
    }

    @Test
    public void copyingCountsAgainstTheTrialAndPastItsLimitTheDialogShows() throws Exception {
        GiftDetailFragment detail = openDetail();
        ClipboardManager clipboard = (ClipboardManager) detail.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first three copies succeed; the clipboard is cleared after each so the next check
        // sees a fresh copy.
        for (int i = 0; i < 3; i++) {
            detail.bottomButton.performClick();
            assertEquals("CODE-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            clipboard.clearPrimaryClip();
        }
        // The fourth copy is over the trial limit: nothing is copied and a notice dialog shows
        // instead.
        detail.bottomButton.performClick();
        assertTrue(!clipboard.hasPrimaryClip());
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("no close button, no word for it", View.GONE, dialog.findViewById(R.id.dlg_notice_close_word).getVisibility());
        assertEquals("Your trial is used up. Get CCPlay to keep copying codes.",
                ((TextView) dialog.findViewById(R.id.dlg_notice_content)).getText().toString());
        // Confirming the dialog opens the get page in a view intent.
        dialog.findViewById(R.id.dlg_sure).performClick();
        Intent view = shadowOf(detail.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://ccplay.example/get", view.getDataString());
    }

    @Test
    public void aType2ToolLoadsItsUrlInTheWebPage() throws Exception {
        Intent intent = tapFirstTool(2);
        // Type 2 hosts a WebFragment in a TransparentActivity.
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WebFragment.class.getName(), intent.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
        BaseActivity page = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.layout_webview);
        assertEquals(api.server.getBaseUrl() + "files/tool.html", shadowOf(web).getLastLoadedUrl());
        // The web view allows no access from file URLs, universal or otherwise, and never mixes
        // insecure content.
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs() || web.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // Two history entries let the web view go back, so back navigates the page rather than
        // finishing the activity.
        shadowOf(web).pushEntryToHistory(api.server.getBaseUrl() + "files/tool.html");
        shadowOf(web).pushEntryToHistory(api.server.getBaseUrl() + "files/tool.html#next");
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aType3ToolStartsAViewIntentForItsUrl() throws Exception {
        Intent intent = tapFirstTool(3);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Type 3 leaves the app: the tool's URL goes out in a plain view intent.
        assertEquals(api.server.getBaseUrl() + "files/tool.html", intent.getDataString());
    }

    @Test
    public void aPhotoOpensThePagerAtThatPhotoAndSaveWritesIt() throws Exception {
        GiftDetailFragment detail = openDetail();
        RecyclerView photos = detail.activity.findViewById(R.id.layout_gift_detail_photo_rv);
        Waits.until(() -> photos.findViewHolderForAdapterPosition(1) != null);
        // Taps the second photo, index 1, which the preview shows as 2/3.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(detail.activity).getNextStartedActivity();
        assertEquals(PicturePreviewFragment.class.getName(), intent.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));

        BaseActivity page = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        assertEquals("2/3", text(page, R.id.fragment_picture_index));
        ViewGroup pager = page.findViewById(R.id.layout_viewpager);
        ((PicturePreviewFragment) page.fragment).loadData();
        assertEquals(3, pager.getChildCount());
        // Grants write permission and mounts external storage, so the save can write to the public
        // pictures folder.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CC Tool/files_photo2.png");
        // Taps save again in each poll until the saved file exists.
        Waits.until(() -> {
            page.findViewById(R.id.fragment_picture_save).performClick();
            return saved.isFile();
        });
        File cached = new File(ImageLoader.getInstance().getCachePath(api.server.getBaseUrl() + "files/photo2.png"));
        // The saved file has the same length as the image loader's cached copy of the photo.
        assertEquals(cached.length(), saved.length());
    }
}

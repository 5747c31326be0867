/*
 * Checks shared page behaviour through pages hosted in a bare BaseActivity: which presenter each
 * page gets, a loading dialog shown and then dismissed, and a failed next page retried from the
 * list footer.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import app.gift.detail.GiftCategoryFragment;
import app.gift.detail.GiftDetailFragment;
import app.gift.detail.PhotoPagerFragment;
import app.navigation.ActivityLauncher;
import app.search.list.KeywordFragment;
import app.search.list.PagedSearchFragment;
import app.ui.dialog.LoadingDialog;
import stubs.server.ApiServer;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Builds and sets up a BaseActivity that hosts the named page class, with the given extras
     * added to its intent.
     */
    private static BaseActivity host(Class<?> page, Bundle extras) {
        Intent intent = new Intent().putExtras(extras).putExtra(ActivityLauncher.EXTRA_CLASS_NAME, page.getName());
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    @Test
    public void presenterComesFromThePagesGenericType() {
        // Each page gets the presenter type named in its generic declaration, one per page class
        // shown here.
        assertTrue(new GiftDetailFragment().presenter instanceof KeywordFragment);
        assertTrue(new GiftCategoryFragment().presenter instanceof PagedSearchFragment);
        assertEquals(TitleBaseActivity.class, new PhotoPagerFragment().presenter.getClass());
    }

    @Test
    public void loadingMessageShowsAndEmptyDismissesIt() {
        Bundle extras = new Bundle();
        // An empty photo list is enough to host the pager page.
        extras.putSerializable("photos", new ArrayList<PhotoBean>());
        PhotoPagerFragment page = (PhotoPagerFragment) host(PhotoPagerFragment.class, extras).fragment;

        // showMessage shows a LoadingDialog, and showEmpty dismisses it.
        page.showMessage("Uploading");
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        page.showEmpty();
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedNextPageIsRetriedFromTheFooter() throws Exception {
        // Starts its own server from the working directory, since this class has no server rule.
        ApiServer server = ApiServer.start(new File("."));
        Bundle extras = new GiftCategoryFragment().buildArguments("1", false);
        GiftCategoryFragment list = (GiftCategoryFragment) host(GiftCategoryFragment.class, extras).fragment;
        // The first page of this category holds 10 tools.
        Waits.until(() -> list.beans.size() == 10);

        // With the server stopped, the next page fails: the footer shows the failure text and
        // becomes clickable, and the 10 loaded tools stay.
        server.stop();
        list.loadNextPage();
        Waits.until(() -> list.bottomLoadingView != null && list.bottomLoadingView.isClickable());
        assertEquals(list.getString(R.string.data_fail), list.bottomLoadingView.getText().toString());
        assertEquals(10, list.beans.size());

        // With a server running again, clicking the footer retries the page, which brings the list
        // to 20 and makes the footer unclickable.
        server = ApiServer.start(new File("."));
        try {
            list.bottomLoadingView.performClick();
            Waits.until(() -> list.beans.size() == 20);
            assertFalse(list.bottomLoadingView.isClickable());
        } finally {
            // The restarted server is stopped even when the retry checks fail.
            server.stop();
        }
    }
}

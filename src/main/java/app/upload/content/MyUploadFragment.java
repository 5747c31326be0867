/*
 * Hosts three gift pages in a tab pager and adds a toolbar logout action. initViews creates the
 * pages in tab order: a GiftRootFragment, a GiftCategoryFragment, then another GiftRootFragment.
 * Each page gets the same two boolean flags, its own int value and the current login token. When
 * the position-2 tab is selected, including at first display, the presenter verifies and
 * refreshes. launch picks the initial page through an intent extra.
 */
package app.upload.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ralrivia.danke.R;

import app.manager.ConfigManager;
import app.ui.dialog.NoticeDialog;
import app.ui.base.fragment.TabPagerFragment;
import app.gift.detail.GiftCategoryFragment;
import app.gift.detail.GiftRootFragment;
import app.common.util.DialogManager;
import app.common.account.LoginManager;
import app.navigation.ActivityLauncher;
import photo.upload.UploadActionBarActivity;
import app.StringDecoder;
import app.core.common.mvp.gallery.GalleryView;

public class MyUploadFragment extends TabPagerFragment<UploadActionBarActivity> implements GalleryView {
    /**
     * Clicking logout while logged out does nothing; otherwise a confirm dialog is shown whose
     * sure button calls logout.
     */
    private void showLogoutDialog(View v) {
        final LoginManager lgManger = LoginManager.getInstance();
        if (lgManger.isLoggedIn()) {
            NoticeDialog notice = new NoticeDialog(activity);
            notice.setTitle(R.string.dlg_notice_title);
            notice.setContent(getString(R.string.dlg_exite_account_corfirm));
            notice.setCancelText(R.string.dlg_close);
            notice.setSureText(getString(R.string.dlg_logout));
            notice.setCancelListener(v1 -> notice.dismiss());
            notice.setSureListener(this::logout);
            DialogManager.getInstance().showDialogInContext(activity, notice);
        }
    }

    /**
     * The page index is stored as an extra, which the presenter presumably reads back as
     * getCurrentIndex in onViewCreated; start is launch with page 0.
     */
    public static void launch(Context context, int page) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), true);
        intent.putExtra(StringDecoder.decode(new byte[]{-52, -48, -34, -3, -53, -31, -39, -29, -33, -20, -49, -31, -34}, new byte[]{-86, -113}), 0);
        intent.putExtra(StringDecoder.decode(new byte[]{6, 17, 17, 21}, new byte[]{118, 112}), page);
        ActivityLauncher.startActivityWithIntent(context, MyUploadFragment.class, intent);
    }

    public static void start(Context context) {
        launch(context, 0);
    }

    private void logout(View v) {
        LoginManager lgManger = LoginManager.getInstance();
        lgManger.logout();
        // The host activity finishes right after logout, so no page keeps showing data for the old
        // account.
        activity.finish();
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View life) {
        super.onViewCreated(inflater, life);
        // The initial page is selected and then reported explicitly, so the position-2 refresh in
        // notifyPresenterPage also runs when the page opens on that tab, not only on later tab
        // changes.
        selectPage(presenter.getCurrentIndex());
        notifyPresenterPage(presenter.getCurrentIndex());
    }

    @Override
    public String getFragmentTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void refresh() {
        // Refreshing this page means telling ConfigManager it is done; the tab fragments are not
        // reloaded here.
        ConfigManager.getInstance().onDone();
    }

    @Override
    public void notifyPresenterPage(int position) {
        super.notifyPresenterPage(position);
        // Position 2 is the third page added in initViews, the second GiftRootFragment; only that
        // tab triggers verifyAndRefresh.
        if (position == 2) {
            presenter.verifyAndRefresh();
        }
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // The listener is attached after the base toolbar setup, so the logout button must already
        // exist in the layout the base class inflates.
        toolbar.findViewById(R.id.toolbar_logout).setOnClickListener(this::showLogoutDialog);
    }


    @Override
    public void initViews() {
        // The token is read once and copied into every page's arguments. Pages keep this value
        // even if the login state changes later.
        String token = LoginManager.getInstance().getToken();

        GiftRootFragment rootPage = new GiftRootFragment();
        Bundle rootBundle = new Bundle();
        rootBundle.putBoolean(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), false);
        rootBundle.putBoolean(StringDecoder.decode(new byte[]{-20, 12, -9, 50, -24, 2, -27, 9, -19, 3, -29}, new byte[]{-124, 109}), true);
        rootBundle.putInt(StringDecoder.decode(new byte[]{59, -41, 41, -41, 61, -48}, new byte[]{72, -93}), 0);
        rootBundle.putString(StringDecoder.decode(new byte[]{-47, 68, -64, 78, -43}, new byte[]{-76, 60}), token);
        rootPage.setArguments(rootBundle);
        // addPage order sets the tab positions (0, 1, 2), which must stay in line with the labels
        // in tabArrayRes and with the position check in notifyPresenterPage.
        addPage(rootPage);

        GiftCategoryFragment categoryPage = new GiftCategoryFragment();
        Bundle cateBundle = new Bundle();
        cateBundle.putBoolean(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), false);
        cateBundle.putBoolean(StringDecoder.decode(new byte[]{-20, 12, -9, 50, -24, 2, -27, 9, -19, 3, -29}, new byte[]{-124, 109}), true);
        cateBundle.putInt(StringDecoder.decode(new byte[]{59, -41, 41, -41, 61, -48}, new byte[]{72, -93}), 1);
        cateBundle.putString(StringDecoder.decode(new byte[]{-47, 68, -64, 78, -43}, new byte[]{-76, 60}), token);
        categoryPage.setArguments(cateBundle);
        addPage(categoryPage);

        GiftRootFragment otherPage = new GiftRootFragment();
        Bundle otherBundle = new Bundle();
        otherBundle.putBoolean(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), false);
        otherBundle.putBoolean(StringDecoder.decode(new byte[]{-20, 12, -9, 50, -24, 2, -27, 9, -19, 3, -29}, new byte[]{-124, 109}), true);
        // This page differs from the first root page only in this int argument.
        otherBundle.putInt(StringDecoder.decode(new byte[]{59, -41, 41, -41, 61, -48}, new byte[]{72, -93}), 44);
        otherBundle.putString(StringDecoder.decode(new byte[]{-47, 68, -64, 78, -43}, new byte[]{-76, 60}), token);
        otherPage.setArguments(otherBundle);
        addPage(otherPage);

        // Tab labels come from a string array resource; it needs one entry per page added above.
        tabArrayRes = R.array.my_upload_tab;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.text_my_upload);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_upload;
    }
}

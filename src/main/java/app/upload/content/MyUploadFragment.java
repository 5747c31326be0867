package app.upload.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ralrivia.danke.R;

import app.manager.ConfigManager;
import app.ui.dialog2.NoticeDialog;
import app.ui.base.fragment.TabPagerFragment;
import app.gift.detail.GiftCategoryFragment;
import app.gift.detail.GiftRootFragment;
import app.common.util.DialogManager;
import app.common.account.LoginManager;
import app.navigation.ActivityLauncher;
import photo.upload.UploadActionBarActivity;
import app.StringDecoder;
import app.client.core.view.gallery.GalleryView;

public class MyUploadFragment extends TabPagerFragment<UploadActionBarActivity> implements GalleryView {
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

    public static void launch(Context context, int page) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), page);
        ActivityLauncher.startActivityWithIntent(context, MyUploadFragment.class, intent);
    }

    public static void start(Context context) {
        launch(context, 0);
    }

    private void logout(View v) {
        LoginManager lgManger = LoginManager.getInstance();
        lgManger.logout();
        activity.finish();
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View life) {
        super.onViewCreated(inflater, life);
        selectPage(presenter.getCurrentPage());
        notifyPresenterPage(presenter.getCurrentPage());
    }

    @Override
    public String getFragmentTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void refreshData() {
        ConfigManager.getInstance().refresh();
    }

    @Override
    public void notifyPresenterPage(int position) {
        super.notifyPresenterPage(position);
        if (position == 2) {
            presenter.refreshPage();
        }
    }

    @Override
    public void setupToolbar(Toolbar mToolbar) {
        super.setupToolbar(mToolbar);
        mToolbar.findViewById(R.id.toolbar_logout).setOnClickListener(this::showLogoutDialog);
    }


    @Override
    public void initViews() {
        String token = LoginManager.getInstance().getToken();

        GiftRootFragment fragment = new GiftRootFragment();
        Bundle rootBundle = new Bundle();
        rootBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        rootBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        rootBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        rootBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        fragment.setArguments(rootBundle);
        addPage(fragment);

        GiftCategoryFragment fragment1 = new GiftCategoryFragment();
        Bundle cateBundle = new Bundle();
        cateBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        cateBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        cateBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        cateBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        fragment1.setArguments(cateBundle);
        addPage(fragment1);

        GiftRootFragment fragment2 = new GiftRootFragment();
        Bundle otherBundle = new Bundle();
        otherBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        otherBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        otherBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 44);
        otherBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        fragment2.setArguments(otherBundle);
        addPage(fragment2);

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

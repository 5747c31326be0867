/*
 * Shows an example-image dialog over a transparent host activity and closes that activity when the
 * dialog goes away. launch starts TransparentForFloatingActivity with this fragment class and
 * extras. onCreate reads the example image from TrialStore's GameToolConfig, shows the dialog and
 * ties its dismissal to finishing the activity. The remaining dialog-base overrides have empty
 * bodies.
 */
package app.floating.gift;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralrivia.cctool.activity.TransparentForFloatingActivity;
import com.ralrivia.cctool.bean.community.PhotoBean;

import java.util.ArrayList;

import app.navigation.ActivityLauncher;
import app.tool.config.GameToolConfig;
import app.trial.TrialStore;
import app.ui.base.TitleBaseActivity;
import app.ui.base.fragment.DialogFragmentBase;
import app.ui.dialog.ExampleImageDialog;

/**
 * 悬浮窗效果展示
 */
public class FloatingPhotoFragment extends DialogFragmentBase<TitleBaseActivity> {

    /**
     *  启动悬浮窗效果展示页面
     * @param activity 当前上下文
     * @param list 图片列表
     */
    public static void launch(Context activity, ArrayList<PhotoBean> list) {
        Intent intent = new Intent();
        intent.setClass(activity, TransparentForFloatingActivity.class);
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        // The ArrayList binds to putExtra(String, Serializable), so every PhotoBean in it must be
        // serializable when the intent is marshalled.
        intent.putExtra("data", list);
        ActivityLauncher.startActivityWithIntent(activity, FloatingPhotoFragment.class, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameToolConfig config = TrialStore.getInstance().getConfig();
        ExampleImageDialog dialog = new ExampleImageDialog(activity,config.staticHowToUseExampleImg);
        // Any dismissal finishes the host activity, so the host never outlives the dialog.
        dialog.setOnDismissListener(this::onDialogDismiss);
        dialog.show();

    }

    private void onDialogDismiss(DialogInterface dialog) {
        activity.finish();
    }

    @Override
    public void setMessage(String message) {

    }

    @Override
    public void onPositiveClick() {

    }

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void setTitleResId(int resId) {
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public String getPageName() {
        return "";
    }
}

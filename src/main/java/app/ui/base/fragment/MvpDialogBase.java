/*
 * Base for dialog pages that maps page-state calls onto dialog actions. Loading shows progress,
 * while empty, error and hide-loading hide it. showPage sets the title from a resource, and
 * showMessage sets the dialog message.
 */
package app.ui.base.fragment;

import androidx.fragment.app.FragmentManager;

import app.ui.base.TitleBaseActivity;

/**
 * 对话框样式的页面：页面状态转到对话框的提示、进度与按钮
 */
public abstract class MvpDialogBase<Presenter extends TitleBaseActivity> extends BaseFragment<Presenter> {

    public abstract void setMessage(String message);

    public abstract void onPositiveClick();

    public abstract void onDialogCancel();

    public abstract void setTitleResId(int resId);

    public abstract void showProgress();

    public abstract void hideProgress();

    @Override
    public void showPage(int resId) {
        setTitleResId(resId);
    }

    @Override
    public void showEmpty() {
        hideProgress();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showError() {
        hideProgress();
    }

    @Override
    public void showMessage(String msg) {
        setMessage(msg);
    }

    @Override
    public FragmentManager getFm() {
        // Child fragment manager, so nested fragments belong to this dialog page.
        return getChildFragmentManager();
    }
}

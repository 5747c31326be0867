/*
 * Presenter base that offers lifecycle hooks for the page to call and routes loading calls to
 * mPresenter: finishLoading shows error, showLoadingDialog shows a page, hideLoadingDialog shows
 * empty.
 */
package app.ui.base;

import android.os.Bundle;

import ui.mvp.pager.FileModel;

/**
 * Presenter 的生命周期：由页面（BaseFragment）在对应时机调用
 */
public class BaseLifecycleActivity<IModelImp extends FileModel> extends RequestFragment<IModelImp> {

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // onCreate runs after the superclass has read the arguments, so overrides can use them.
        onCreate(bundle);
    }

    /**
     * 参数已读入 mBundle
     */
    public void onCreate(Bundle bundle) {
    }

    /**
     * 页面已创建
     */
    public void onActivityCreated() {
    }

    public void onStart() {
    }

    /**
     * 页面暂停
     */
    public void release() {
    }

    /**
     * 页面要求加载数据
     */
    @Override
    public void loadData() {
        tryLoad();
    }

    public void finishLoading() {
        mPresenter.showError();
    }

    public void showLoadingDialog(int resId) {
        mPresenter.showPage(resId);
    }

    public void hideLoadingDialog() {
        mPresenter.showEmpty();
    }
}

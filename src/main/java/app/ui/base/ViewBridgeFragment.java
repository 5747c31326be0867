/*
 * Implements the view callbacks for showing a page, an empty state, a loading indicator, an error
 * or a message, and for getting a FragmentManager, by passing each call unchanged to mPresenter.
 */
package app.ui.base;

import androidx.fragment.app.FragmentManager;

import ui.mvp.pager.FileModel;

public class ViewBridgeFragment<IModelImp extends FileModel> extends BaseActivity2<IModelImp> implements FileModel {


    @Override
    public void showPage(int resId) {
        mPresenter.showPage(resId);
    }

    @Override
    public void showEmpty() {
        mPresenter.showEmpty();
    }

    @Override
    public void showLoading() {
        mPresenter.showLoading();
    }

    @Override
    public void hideLoading() {
        mPresenter.hideLoading();
    }

    @Override
    public void showError() {
        mPresenter.showError();
    }

    @Override
    public void showMessage(String text) {
        mPresenter.showMessage(text);
    }

    @Override
    public FragmentManager getFm() {
        return mPresenter.getFm();
    }

}

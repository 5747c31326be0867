/*
 * Base fragment that maps BaseFragment callbacks onto simpler hooks. onViewReady calls
 * onViewCreated, bindPresenter calls loadArguments, onActivityCreated calls onShow, and onCreate
 * calls registerEventBus. onStart forwards to the presenter. It also keeps the attaching Activity,
 * uses the child fragment manager and takes the page name from the title.
 */
package app.ui.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ui.base.TitleBaseActivity;

/**
 * 页面的基础视图：在 BaseFragment 的生命周期上分出各页面使用的钩子
 */
public abstract class BaseMvpView<Presenter extends TitleBaseActivity> extends BaseFragment<Presenter> {
    public Context context = null;
    public Activity mActivity = null;
    /**
     * Holds whatever presenter refers to when this instance is built; later changes to presenter
     * are not reflected here.
     */
    public Presenter mPresenter = presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields stay null until attach and then refer to the same Activity.
        this.context = activity;
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the superclass onStart, as each hook here runs after its superclass step.
        presenter.onStart();
    }

    @Override
    public void onViewReady(LayoutInflater inflater, View layoutContainer) {
        super.onViewReady(inflater, layoutContainer);
        onViewCreated(inflater, layoutContainer);
    }

    /**
     * 内容布局已加载
     */
    public void onViewCreated(LayoutInflater inflater, View view) {
    }

    @Override
    public void bindPresenter() {
        super.bindPresenter();
        loadArguments();
    }

    /**
     * 视图已创建，读取参数
     */
    public void loadArguments() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onShow();
    }

    /**
     * 页面首次显示
     */
    public void onShow() {
    }

    public void registerEventBus() {
    }

    public boolean shouldShowLoading() {
        return false;
    }

    public void onTabReselected() {
    }

    /**
     * @return true 已处理返回键
     */
    public boolean onBackPressed() {
        return false;
    }

    public String getFragmentTag() {
        // Default tag is the fully qualified class name, so all instances of one class share a
        // tag.
        return getClass().getName();
    }

    public String getTitle() {
        return "";
    }

    @Override
    public String getPageName() {
        // Page name defaults to getTitle, which is empty unless overridden.
        return getTitle();
    }

    @Override
    public FragmentManager getFm() {
        return getChildFragmentManager();
    }
}

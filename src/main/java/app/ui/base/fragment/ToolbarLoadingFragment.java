/*
 * Extends BaseFragment's view setup: during onViewReady it may wrap the content with a toolbar,
 * insert a LoadingLayout around all or part of it, and hook a SwipeRefreshLayout, replacing
 * rootView with the outermost new view when needed. The toolbar layout, stacking mode and title
 * come from the presenter, while subclass hooks choose the loading target and refresh view.
 * Loading-state methods delegate to the LoadingLayout, onDone reloads data, and pull-to-refresh
 * cancels presenter work before refreshing.
 */
package app.ui.base.fragment;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrivia.cctool.widget.actionbar.ActionBarTitleView;
import com.ralrivia.cctool.widget.loading.LoadingLayout;
import com.ralrivia.danke.R;

import app.ui.callback.listener.DoneListener;
import app.ui.layout.AppToolbar;
import app.ui.base.TitleBaseActivity;

/**
 * 带有标题栏与加载框的基础页面
 */
public abstract class ToolbarLoadingFragment<Presenter extends TitleBaseActivity> extends BaseMessageFragment<Presenter> implements SwipeRefreshLayout.OnRefreshListener, DoneListener {

    public AppToolbar toolbar = null;

    /**
     * Evaluated once during construction, before subclass fields are set, so a getMenuId override
     * should return a constant.
     */
    public int menuResId = getMenuId();

    public LoadingLayout loadingLayout = null;

    public SwipeRefreshLayout refreshLayout;

    private void onBackClick(View view) {
        closeActivity();
    }


    public void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void disableRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onViewReady(LayoutInflater inflater, View layoutContainer) {

        super.onViewReady(inflater, layoutContainer);

        View toolbarView;
        // A toolbar is built only for a positive layout id; layoutContainer is the content
        // BaseFragment inflated and stored as rootView.
        int layoutId = getToolbarLayoutId();
        if (layoutId > 0) {
            //加载toolbar控件
            toolbarView = inflater.inflate(layoutId, null);

            //设置标题
            if (hasCustomTitle()) {
                ((ActionBarTitleView) toolbarView.findViewById(R.id.toolbar_title)).setText(getTitleText());
            }

            //初始化toolbar
            toolbar = toolbarView.findViewById(R.id.toolbar);
            toolbar.setTitleMarginStart(0);
            toolbar.setTitleTextAppearance(getContext(), R.style.ActionBarTitle);

            ViewGroup pageRoot;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Stacked mode puts the toolbar above the content in a vertical LinearLayout;
            // otherwise the toolbar, added last, draws over the full-size content in a
            // FrameLayout.
            if (isStackedLayout()) {
                pageRoot = new LinearLayout(activity);
                LinearLayout linearLayout = (LinearLayout) pageRoot;
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(toolbarView);
                linearLayout.addView(layoutContainer, layoutParams);
            } else {
                pageRoot = new FrameLayout(activity);
                pageRoot.addView(layoutContainer, layoutParams);
                pageRoot.addView(toolbarView);
            }

            //初始化Activity
            setupToolbar(toolbar);

            // BaseFragment returns rootView after onViewReady, so this wrapper becomes the
            // fragment's view.
            rootView = pageRoot;
        }

        if (isLoadingEnabled()) {

            loadingLayout = (LoadingLayout) inflater.inflate(R.layout.layout_loading, null);
            loadingLayout.setOnLoadingLayoutListener(this);

            View layoutOld;
            // The overlay wraps either the view with that id, which must exist in the content, or
            // the whole content.
            if (getLoadingContainerId() > 0) {
                layoutOld = layoutContainer.findViewById(getLoadingContainerId());
            } else {
                layoutOld = layoutContainer;
            }

            //获取父容器
            ViewParent parent = layoutOld.getParent();
            // When the target has a parent, the loading layout takes its index and LayoutParams;
            // adding at i first pushes the old view to i+1 before it is removed. With no toolbar
            // and no container id the content has no parent, so the loading layout becomes
            // rootView.
            if (parent != null) {

                ViewGroup parentView = (ViewGroup) parent;
                int parentCount = parentView.getChildCount();

                for (int i = 0; i < parentCount; i++) {

                    View childView = parentView.getChildAt(i);
                    if (childView.equals(layoutOld)) {
                        //替换布局
                        parentView.addView(loadingLayout, i, layoutOld.getLayoutParams());
                        parentView.removeView(layoutOld);
                        break;
                    }
                }
            } else {
                rootView = loadingLayout;
            }

            // At index 0 the old view is drawn beneath the loading layout's other children.
            loadingLayout.addView(layoutOld, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        int refreshId = getRefreshLayoutId();
        if (refreshId > 0) {
            View refreshLayoutView = layoutContainer.findViewById(refreshId);
            // Only a SwipeRefreshLayout inside the content is hooked; a view of another type with
            // that id is ignored.
            if (refreshLayoutView instanceof SwipeRefreshLayout) {
                refreshLayout = (SwipeRefreshLayout) refreshLayoutView;
                refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_map_item));
                refreshLayout.setOnRefreshListener(this);
            }
        }
    }

    public int getLoadingContainerId() {
        return 0;
    }


    /**
     * 获取菜单id
     *
     * @return 菜单id
     */
    public int getMenuId() {
        return 0;
    }


    public boolean isLoadingEnabled() {
        return false;
    }


    public boolean hasCustomTitle() {
        return true;
    }

    public int getRefreshLayoutId() {
        return 0;
    }


    public boolean isStackedLayout() {
        return presenter.isBottomBarShown();
    }


    public int getToolbarLayoutId() {
        return presenter.getLayoutId();
    }


    @Override
    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.showDefaultLoading();
        }
    }

    public void setupToolbar(Toolbar toolbar) {

        // An options menu is requested only for a positive menu id.
        setHasOptionsMenu(menuResId > 0);

        ((AppCompatActivity) getActivity()).setSupportActionBar(this.toolbar);

        // The action bar title stays empty when the custom title view shows the text, so it does
        // not appear twice.
        CharSequence title = hasCustomTitle() ? "" : getTitleText();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        int navigationIcon = getNavigationIconId();
        if (navigationIcon > 0) {
            toolbar.setNavigationIcon(navigationIcon);
        } else {
            toolbar.setNavigationIcon(null);
        }
        // The toolbar layout must contain toolbar_back_word; its visibility follows whether a
        // navigation icon was set.
        toolbar.findViewById(R.id.toolbar_back_word).setVisibility(navigationIcon > 0 ? View.VISIBLE : View.GONE);

        //设置导航栏点击监听
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }


    public void showLoading(CharSequence message) {
        // Each state method does nothing when loading is disabled; this one calls showNoData with
        // the message.
        if (loadingLayout != null) {
            loadingLayout.showNoData(message);
        }
    }

    @Override
    public void showError() {
        if (loadingLayout != null) {
            loadingLayout.hideAll();
        }
        hideRefresh();
    }

    public void showEmpty(CharSequence message) {
        if (loadingLayout != null) {
            loadingLayout.showFailure(message);
        }
    }

    @Override
    public void onDone() {
        // Registered as the loading layout's listener in onViewReady; reloads through loadData.
        loadData();
    }


    public void closeActivity() {
        activity.finish();
    }

    public void showDefaultLoading() {
        showLoading("");
    }

    public void showEmptyDefault() {
        showEmpty("");
    }

    public int getNavigationIconId() {
        return  R.drawable.icon_toolbar_back;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // A zero menu id skips everything, including the super call; with a toolbar the items go
        // into the toolbar's own menu rather than the passed one, which is cleared first.
        if (menuResId > 0) {
            menu.clear();
            if (toolbar != null) {
                toolbar.inflateMenu(menuResId);
            } else {

                inflater.inflate(menuResId, menu);
            }

            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after BaseFragment's teardown has already called presenter.onDestroy.
        presenter.cancelAll();
    }

    @Override
    public void onRefresh() {
        // The subclass hook runs first; pending presenter work is cancelled before a fresh refresh
        // starts.
        onRefreshData();
        presenter.cancelAll();
        presenter.refreshData();
    }

    public void onRefreshData() {

    }


    public CharSequence getTitleText() {
        return presenter.getTitle();
    }

}

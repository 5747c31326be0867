/*
 * Hosts a paged list inside a FrameLayout. The constructor builds a presenter, a
 * CustomRecyclerView whose adapter hands item types, layouts and holders back to this class, and a
 * full-size loading overlay. loadData empties beanList and asks the presenter to load. The
 * presenter answers through the BeanListView callbacks, mainly onPageLoad and onPageRetry, which
 * either append to beanList or replace it and decide whether a footer stays for further pages.
 * beanList is shared by reference with the adapter, so each change to it is followed by an adapter
 * notify call.
 */
package app.recycler.layout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.app.App;
import com.ralrivia.cctool.widget.bottom.BottomLoadingView;
import com.ralrivia.cctool.widget.loading.LoadingLayout;
import com.ralrivia.cctool.widget.recycler.CustomRecyclerView;
import com.ralrivia.danke.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.ItemListener;
import app.common.util.LogUtils;
import app.floating.ui.BaseRecyclerAdapter;
import app.floating.ui.BaseViewHolder;
import app.model.MultiItem;
import app.tool.paging.ApiResponse;
import app.tool.paging.PagedResult;
import app.ui.base.PagedListFragment;
import app.ui.base.RequestFragment;
import app.ui.callback.listener.DoneListener;
import app.ui.callback.listener.ItemClickListener;
import app.util.HandlerUtils;
import ui.mvp.pager.BeanListView;

public abstract class BaseListLayout<Presenter extends PagedListFragment, T extends MultiItem, Manager extends RecyclerView.LayoutManager> extends FrameLayout
     implements ItemClickListener<T>, DoneListener, ItemListener, BeanListView<T> {
    private static final String TAG = BaseListLayout.class.getSimpleName();
    public CustomRecyclerView recyclerView;
    public Presenter presenter;
    public BottomLoadingView bottomLoadingView = null;
    /**
     * Handed to the adapter in initRecyclerView, so the adapter reads this same list; it is only
     * cleared and refilled in place, never reassigned.
     */
    public List<T> beanList = new ArrayList<>();
    /**
     * Created on the constructing thread and shared with the presenter and the adapter; release
     * clears its pending work.
     */
    public Handler handler = new Handler();
    /**
     * Guards lazyLoad so the first load runs once; resetLoaded and a failed first-page retry set
     * it back to false.
     */
    public boolean hasLoaded;
    public boolean hasMoreData;
    /**
     * Keyed by each item's display text, so a later bind of an item with the same text replaces
     * the earlier holder.
     */
    public HashMap<String, BaseViewHolder> viewHolderMap = new HashMap<>();
    public BaseRecyclerAdapter<T> adapter;
    private LoadingLayout loadingLayout;
    /**
     * Set by tryLoad before a next-page request and cleared only in onPageRefresh. While true,
     * further tryLoad calls do nothing, and onPageLoad and onPageRetry treat the response as a
     * later page.
     */
    public boolean isLoadingMore;
    public Manager layoutManager = null;
    public ItemClickListener<T> itemClickListener = null;
    public Context context;
    /**
     * Forwards both scroll events to overridable hooks; the same instance is added in
     * initRecyclerView and again by addScrollListener.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            onListScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onListScrolled(recyclerView, dx, dy);

        }
    };

    /**
     * Subclass overrides such as createPresenter and getLayoutManager run here, inside the super
     * constructor, before the subclass's own fields are initialised. The recycler view is added
     * before the loading layout, so the overlay is drawn above the list.
     */
    public BaseListLayout(Context context) {
        super(context);
        this.context = context;
        // 1. 列表内部的数据
        initPresenter();
        // 2. 初始化列表
        initRecyclerView(this);
        // 3. 初始化加载状态布局
        initLoadingLayout(this);
    }

    private void addScrollListener() {
        // Removing first keeps the listener registered once, even though onPageLoad may call this
        // after every page and initRecyclerView already added it.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void initLoadingLayout(FrameLayout outLayout) {
        // When disabled, loadingLayout stays null and every method that shows or hides the overlay
        // skips it.
        if (isLoadingViewEnabled()) {
            loadingLayout = (LoadingLayout) App.getAppInstance().inflateView(R.layout.layout_loading);
            loadingLayout.setOnLoadingLayoutListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = 17;
            outLayout.addView(loadingLayout, params);
        }
    }

    /**
     * Wires the presenter to this view, the shared handler and the context before
     * onActivityCreated runs.
     */
    private void initPresenter() {
        presenter = createPresenter();
        presenter.setPresenter(this);
        presenter.setHandler(handler);
        presenter.setContext(context);
        presenter.setContext(context);
        presenter.onActivityCreated();
    }

    private void initRecyclerView(FrameLayout outLayout) {
        // The inflated root is cast to CustomRecyclerView, so any layout returned by
        // getRecycleViewLayoutId must have that type as its root.
        recyclerView = (CustomRecyclerView) App.getAppInstance().inflateView(getRecycleViewLayoutId());
        final CustomRecyclerView r = recyclerView;
        // Each adapter hook is forwarded to an overridable method here; onBindItem only records
        // the holder in viewHolderMap.
        adapter = new BaseRecyclerAdapter<T>() {
            @Override
            public int getItemViewType(int position) {
                return getItemType(position);
            }

            @Override
            public int getItemLayoutId(Context context, int viewType) {
                return BaseListLayout.this.getItemLayoutId(context, viewType);
            }

            @Override
            public void onBindItem(BaseViewHolder holder, T t) {
                recordViewHolder(holder, t);
            }

            @Override
            public BaseViewHolder createViewHolder(View view, int viewType) {
                return BaseListLayout.this.createViewHolder(view, viewType);
            }
        };
        adapter.setBeans(beanList);
        adapter.setHandler(handler);
        adapter.setContext(context);
        adapter.setHolderMap(viewHolderMap);
        adapter.setItemClickListener(this);
        layoutManager = getLayoutManager();
        r.setLayoutManager(layoutManager);
        r.setAdapter(adapter);
        r.addOnScrollListener(scrollListener);
        r.setOnDividerDecorationListener(this);
        // Runs before the recycler view is attached to this layout, after the adapter and layout
        // manager are set.
        onRecyclerViewReady(r);
        outLayout.addView(r,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onRecyclerViewReady(CustomRecyclerView recyclerView) {

    }

    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onItemChanged(int position) {
        // Negative positions are ignored, so a -1 "not found" index is a no-op; onItemInserted and
        // onItemRemoved use the same guard.
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    public void onLoadMoreClick() {
        tryLoad();
    }

    /**
     * Cancels presenter tasks and clears the shared handler; the list and adapter are left as they
     * are.
     */
    public void release() {
        if (presenter != null) {
            presenter.cancelHandlerTasks();
        }
        HandlerUtils.clearHandler(handler);
    }

    /**
     * 数据第一次加载的时候会调用这个方法
     */
    public void lazyLoad() {
        LogUtils.logAll(TAG, "lazyLoad", "mHasLoad", hasLoaded);
        if (!hasLoaded) {
            loadData();
        }
        // Set whether or not loadData ran, so later calls do nothing until resetLoaded.
        hasLoaded = true;

    }

    public void notifyItemChanged(int position, Object payload) {
        adapter.notifyItemChanged(position, payload);
    }

    public void hideBottomView() {
        if (null != bottomLoadingView) {
            bottomLoadingView.setVisibility(GONE);
        }
    }

    public void showNoData() {
        if (null != loadingLayout) {
            loadingLayout.setVisibility(VISIBLE);
            loadingLayout.showNoData(getNoneText());
        }
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void showEmpty() {

    }

    /**
     * Hides the footer, empties the list and refreshes the adapter, puts the overlay into its
     * default loading state, and then asks the presenter for the first page.
     */
    public void loadData() {
        LogUtils.logAll(TAG, "lazyLoad", "loadData");
        if (null != bottomLoadingView) {
            bottomLoadingView.setVisibility(GONE);
        }
        beanList.clear();
        adapter.notifyDataSetChanged();
        // hideLoading makes the overlay visible with its default loading view, which stays until a
        // response arrives.
        hideLoading();
        presenter.tryLoad();
    }

    @Override
    public void onPageChanged() {
        // With items present, showError hides the overlay so the list shows; with none, the
        // no-data text is shown.
        if (RequestFragment.isNotEmpty(beanList)) {
            showError();
        } else {
            showNoData();
        }
    }

    @Override
    public void onDone() {
        loadData();
    }

    @Override
    public void onItemInserted(int index) {
        if (index >= 0) {
            adapter.notifyItemInserted(index);
        }
    }

    @Override
    public void onPageRefresh(ApiResponse<PagedResult<T>> pagedResultApiResponse) {

        // Ends the in-flight next-page request so tryLoad can start another.
        isLoadingMore = false;
    }

    @Override
    public void onPageReset() {
        adapter.notifyDataSetChanged();
    }

    public void tryLoad() {
        // An empty list means no first page is shown yet, so next-page loading is refused.
        if (beanList.isEmpty()) {
            return;
        }
        if (!isLoadingMore) {
            isLoadingMore = true;
            getNextData();
        }
    }

    public void recordViewHolder(BaseViewHolder holder, T t) {
        // Items with an empty display text are not recorded.
        String key = t.getDisplayText();
        if (!TextUtils.isEmpty(key)) {
            viewHolderMap.put(key, holder);
        }

    }

    public boolean isLoadingViewEnabled() {
        return true;
    }

    @Override
    public void showMessage(String content) {

    }

    @Override
    public void onItemRemoved(int position) {
        if (position >= 0) {
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void showPage(int position) {

    }

    @Override
    public void scrollToItem(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void hideLoading() {
        if (null != loadingLayout) {
            loadingLayout.setVisibility(VISIBLE);
            loadingLayout.showDefaultLoading();
        }
    }

    @Override
    public void showError() {
        if (null != loadingLayout) {
            loadingLayout.setVisibility(GONE);
        }
    }

    @Override
    public List<T> getBeanList() {
        return beanList;
    }

    /**
     * Shows the footer, clears any earlier failure mark, and asks the presenter for the next page
     * through onPageEnd.
     */
    public void getNextData() {
        if (null != bottomLoadingView) {
            bottomLoadingView.setVisibility(VISIBLE);
            bottomLoadingView.setShowLoadFail(false);
        }
        presenter.onPageEnd();
    }

    @Override
    public void onPageLoad(ApiResponse<PagedResult<T>> pagedResultApiResponse, boolean flag) {
        // A null item list is replaced by an empty one so the size and addAll calls below never
        // see null.
        if (pagedResultApiResponse.results.items == null) {
            pagedResultApiResponse.results.items = new ArrayList<>();
        }
        boolean beanEmpty;
        // The append path is taken when not refreshing and either the page index is past 1 or a
        // load-more is in flight; otherwise the list is replaced. Example: 10 items shown and page
        // 2 returns 5, so size 10 becomes 15 and notifyItemRangeInserted(10, 5) runs; an empty
        // page adds nothing and sends no notification.
        if (!presenter.isRefreshing() && (presenter.getPageIndex() > 1 || isLoadingMore)) {
            onDataPrepared(pagedResultApiResponse.results.items);
            int size = beanList.size();
            beanList.addAll(pagedResultApiResponse.results.items);
            int targetSize = beanList.size();
            if (targetSize > size) {
                notifyItemRangeInserted(size, targetSize - size);
            }
        } else {

            // onDataCleared receives the new items before the old ones are dropped; after the swap
            // onDataAppended runs and onPageReset refreshes the whole adapter.
            onDataCleared(pagedResultApiResponse.results.items);
            beanList.clear();
            beanList.addAll(pagedResultApiResponse.results.items);
            onDataAppended(pagedResultApiResponse.results.items);
            onPageReset();
        }
        showError();
        // An empty list shows the no-data state and removes the footer.
        if (beanList.isEmpty()) {
            onPageChanged();
            hideBottomView();
        } else {
            if (pagedResultApiResponse.results.items.isEmpty())
                beanEmpty = true;
            else
                beanEmpty = false;
            boolean pagingEnabled = presenter.isPagingEnabled();
            // More pages are assumed only when paging is enabled, this response is non-empty and
            // the whole list holds at least 10 items. Example: a first page of 8 gives false; a
            // second page of 3 on top of 10 gives true, because the total is 13.
            boolean supportPaged = pagingEnabled && !beanEmpty && beanList.size() >= 10;

            hasMoreData = supportPaged;
            // With paging on, the footer always stays; without more data it is marked finished
            // rather than hidden.
            if (pagingEnabled) {
                showBottomLoading();
                if (hasMoreData) addScrollListener();
                else hideBottomLoading();
            } else {//一页
                hideBottomView();
            }
        }
    }

    /**
     * Called after a replacing load has refilled beanList, before the adapter is notified.
     */
    public void onDataAppended(List<T> beans) {

    }

    /**
     * Called with a later page's items before they are appended to beanList.
     */
    public void onDataPrepared(List<T> beans) {

    }

    /**
     * Called with the new items while beanList still holds the old ones.
     */
    public void onDataCleared(List<T> beans) {

    }

    public abstract Presenter createPresenter();

    public abstract BaseViewHolder createViewHolder(View view, int viewType);

    public abstract Manager getLayoutManager();

    @Override
    public FragmentManager getFm() {
        return null;
    }

    public View createItemView(Context context, int viewType) {
        return null;
    }

    public abstract int getSpanCount();

    /**
     * 列表的方向
     *
     * @return
     */
    public abstract int getOrientation();

    public int getRecycleViewLayoutId() {
        return R.layout.layout_recycleview;
    }

    public abstract int getItemLayoutId(Context context, int viewType);

    /**
     * Empties the list, refreshes the adapter, then shows the no-data state through onPageChanged.
     */
    public void resetData() {
        beanList.clear();
        adapter.notifyDataSetChanged();
        onPageChanged();
    }

    public void resetLoaded() {
        hasLoaded = false;
    }

    public void showBottomLoading() {
        // The footer is inflated and attached only once; tapping it calls onLoadMoreClick, which
        // goes through tryLoad. Later calls only make it visible again.
        if (bottomLoadingView == null) {
            bottomLoadingView = (BottomLoadingView) App.getAppInstance().inflateView(R.layout.floating_bottom_view);
            bottomLoadingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoadMoreClick();
                }
            });
            recyclerView.addFooterView(bottomLoadingView);
        } else {
            bottomLoadingView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPageRetry(ApiResponse<PagedResult<T>> pagedResultApiResponse) {
        // For a later page, the list stays visible and the footer is marked failed so it can be
        // tapped to retry. For the first page, the failure overlay appears only if nothing is
        // shown, and hasLoaded is reset so the next lazyLoad tries again.
        if (presenter.getPageIndex() != 1 || isLoadingMore) {// not the first page
            showError();
            if (bottomLoadingView != null) {
                bottomLoadingView.setShowLoadFail(true);
            }
        } else {
            if (beanList.isEmpty()) {
                showFailure();
            } else {
                showError();
            }
            hasLoaded = false;
        }
    }

    /**
     * Marks the footer finished instead of hiding it.
     */
    public void hideBottomLoading() {
        if (null != bottomLoadingView) {
            bottomLoadingView.setLoadFinished();
        }
    }

    /**
     * The first argument is the start position, the second the number of inserted items.
     */
    public void notifyItemRangeInserted(int itemCount, int count) {
        adapter.notifyItemRangeInserted(itemCount, count);
    }

    public CharSequence getNoneText() {
        return getStringById(R.string.data_none);
    }

    public void showFailure() {
        if (null != loadingLayout) {
            loadingLayout.setVisibility(VISIBLE);
            loadingLayout.showFailure(getStringById(R.string.data_fail));
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onItemClick(View view, int position, T t) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, position, t);
        }
    }

    @Override
    public boolean onItemLongClick(int position, RecyclerView parent) {
        return false;
    }

    public void reloadData() {
        loadData();
    }

    public CharSequence getStringById(int id) {
        return App.getAppInstance().getString(id);
    }

    /**
     * Forwards the arguments to the presenter's readArguments.
     */
    public void setBundle(Bundle bundle) {
        if (null != presenter) {
            presenter.readArguments(bundle);
        }
    }

    /**
     * 设置全局列表的点击监听
     *
     * @param itemClickListener
     * @des 此接口其实是在全局中替换
     * {@link BaseListLayout#onItemClick(View, int, MultiItem)}
     */
    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        // onItemClick forwards to this listener; with none set, item clicks do nothing.
        this.itemClickListener = itemClickListener;
    }

    /**
     * Has no effect when the loading view is disabled, because loadingLayout is then null.
     */
    public void setLoadingViewClickListener(OnClickListener listener) {
        if (null != loadingLayout) {
            loadingLayout.setOnClickListener(listener);
        }
    }

    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    public abstract void onListScrolled(RecyclerView recyclerView, int dx, int dy);
}

/*
 * Drives a paged RecyclerView list: onViewCreated wires the adapter, layout manager, dividers and
 * scroll listener, and the presenter then feeds results into onPageLoad, which either appends a
 * page to beans or replaces them. After each load the fragment decides whether more pages may
 * follow, shows or hides a footer view, and re-registers the scroll listener so subclasses can
 * call loadNextPage from onRecyclerScrolled. The loadingMore flag and the presenter's refreshing
 * state and page index together choose between append and replace, and between footer and
 * full-page error handling.
 */
package app.ui.base.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.widget.bottom.BottomLoadingView;
import com.ralrivia.cctool.widget.recycler.CustomRecyclerView;
import com.ralrivia.danke.R;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.ItemListener;
import app.util.HandlerUtils;
import app.tool.paging.ApiResponse;
import app.tool.paging.PagedResult;
import app.ui.base.BaseActivity2;
import app.ui.base.PagedListFragment;
import app.ui.callback.listener.ItemClickListener;
import ui.mvp.pager.BeanListView;

public abstract class BaseRecyclerFragment<Presenter extends PagedListFragment, T, Manager extends RecyclerView.LayoutManager>
        extends ToolbarLoadingFragment<Presenter> implements BeanListView<T>, ItemClickListener<T>, ItemListener {
    public CustomRecyclerView recyclerView = null;
    /**
     * Handed to the adapter in onViewCreated; changes made here are announced to the adapter
     * through the notify methods below.
     */
    public ArrayList<T> beans = new ArrayList<>();
    public BaseRecyclerAdapter<T> adapter = null;
    public boolean smoothScroll = false;
    /**
     * True only after a load that left at least 10 beans with paging on and a non-empty last page;
     * scroll handlers check it before loading more.
     */
    public boolean canLoadMore = false;
    public String ordering = "";
    /**
     * Set when a next-page request starts and cleared in onPageRefresh; it blocks repeat requests
     * and makes onPageLoad append even while the page index is still 1.
     */
    public boolean loadingMore = false;
    public ItemClickListener<T> itemClickListener = null;
    public BottomLoadingView bottomLoadingView = null;
    public Manager layoutManager = null;

    public CharSequence getEmptyText() {
        return "";
    }

    public abstract int getSpanCount();

    public int getRecyclerViewIdFallback() {
        return R.id.layout_recycleview;
    }

    @Override
    public int getLoadingContainerId() {
        return R.id.layout_recycleview;
    }

    public void notifyItemChangedWithPayload(int index, Object payload) {
        adapter.notifyItemChanged(index, payload);
    }

    public void notifyItemsChanged(int position, int count) {
        adapter.notifyItemRangeChanged(position, count);
    }

    public void setRefreshing(boolean refreshing) {
    }

    public abstract BaseRecyclerAdapter<T> createAdapter();

    public abstract int getGridColumns();

    public BaseFragment createHeaderFragment() {
        return null;
    }

    public void onRecyclerViewReady(CustomRecyclerView recyclerView) {
    }

    public void addHeaderView(LayoutInflater inflater) {
        BaseFragment header = createHeaderFragment();
        if (header == null) {
            return;
        }

        View headerLayoutFrame = inflater.inflate(R.layout.fragment_home_header_layout_frame, null);
        // The header fragment is not added here: the transaction waits for the frame's layout
        // callback, and attachHeaderFragment checks isAdded so later layout passes do not add it
        // twice.
        headerLayoutFrame.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> attachHeaderFragment(header, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        recyclerView.addHeaderView(headerLayoutFrame);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        recyclerView = view.findViewById(getRecyclerViewIdFallback());
        adapter = createAdapter();
        if (adapter != null) {
            adapter.setItems(beans);

            adapter.setHandler(mainHandler);
            adapter.setContext(activity);
        }

        // The layout manager is created after the adapter and before setLayoutManager, and
        // onSmoothScrollToggled receives the current smoothScroll value before the manager is
        // attached.
        layoutManager = createLayoutManager();
        onSmoothScrollToggled(smoothScroll);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setDividerHeight(0.5f);
        recyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.color_text_c));
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnDividerDecorationListener(this);
        onRecyclerViewReady(recyclerView);
        addHeaderView(inflater);
    }

    @Override
    public boolean shouldShowLoading() {
        // Parsed as (adapter exists and is empty) or the parent's answer, so a missing adapter
        // falls back to the parent alone.
        return adapter != null && adapter.isEmpty() || super.shouldShowLoading();
    }

    @Override
    public int getLayoutResId() {
        // Besides choosing the layout, a positive refresh layout id switches refreshing on in the
        // presenter, so this getter has a side effect.
        if (getRefreshLayoutId() > 0) {
            presenter.setCanRefresh(true);
        }

        return getRefreshLayoutId() > 0 ? R.layout.layout_recycleview_pull : R.layout.layout_recycleview;
    }

    private void registerScrollListener() {
        // Removing before adding keeps the listener registered once, since onPageLoad calls this
        // after every page that allows more.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPageChanged() {
        // With items present showError is called; with none, showLoading receives getEmptyText(),
        // which is empty unless overridden.
        if (BaseActivity2.isListNotEmpty(beans)) {
            showError();
        } else {
            showLoading(getEmptyText());
        }
    }

    public void notifyItemsInserted(int start, int itemCount) {
        adapter.notifyItemRangeInserted(start, itemCount);
    }

    @Override
    public void onItemClick(View v, int index, T t) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, index, t);
        }
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public boolean onItemLongClick(int index, RecyclerView recyclerView) {
        return false;
    }

    public void loadNextPage() {
        // The flag turns repeated triggers, such as several scroll callbacks at the bottom, into
        // one request until onPageRefresh resets it; the request goes through showLoadFailure,
        // which clears the footer's failure state and calls presenter.onPageEnd.
        if (!loadingMore) {
            loadingMore = true;
            showLoadFailure();
        }
    }

    public void getTabArrayResId() {
        // The footer is inflated and added once; tapping it also calls loadNextPage, which lets
        // the user retry after onPageRetry marks it failed. Later calls only make it visible again
        // after hideBottomLoading.
        if (bottomLoadingView == null) {
            bottomLoadingView = (BottomLoadingView) inflater.inflate(R.layout.layout_bottom_view, null);
            bottomLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNextPage();
                }
            });
            recyclerView.addFooterView(bottomLoadingView);
        } else {
            bottomLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void setHorizontalDrawable(Drawable drawable) {
        if (recyclerView != null) {
            recyclerView.setHorizontalDrawable(drawable);
        }
    }

    public void setDividerHeight(float dp) {
        if (recyclerView != null) {
            recyclerView.setDividerHeight(dp);
        }
    }

    public abstract Manager createLayoutManager();

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    @Override
    public void scrollToItem(int index) {
        recyclerView.scrollToPosition(index);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
    }

    @Override
    public void onItemInserted(int index) {
        // Negative indexes are skipped here and in onItemChanged and onItemRemoved, so no adapter
        // notify is sent for them.
        if (index >= 0) {
            adapter.notifyItemInserted(index);
        }
    }

    @Override
    public void onPageReset() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageRefresh(ApiResponse<PagedResult<T>> response) {
        setRefreshing(false);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Clearing loadingMore here is what allows loadNextPage to fire again.
        loadingMore = false;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public void onRefreshData() {
        setRefreshing(false);
        // Removing the scroll listener stops load-more triggers during a refresh; onPageLoad adds
        // it back only if more pages can follow.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onRequestStart() {
        // The refreshing indicator is raised only for pages after the first when the presenter is
        // not doing a pull refresh.
        if (!presenter.isRefreshing() && presenter.getPageIndex() > 1) {
            setRefreshing(true);
        }
    }

    @Override
    public void onItemChanged(int index) {
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onItemRemoved(int index) {
        if (index >= 0) {
            adapter.notifyItemRemoved(index);
        }
    }

    @Override
    public List<T> getBeanList() {
        return beans;
    }

    @Override
    public void onTabReselected() {
        recyclerView.scrollToPosition(0);
    }

    public void onSmoothScrollToggled(boolean smoothScroll) {
    }

    public void onBeansFirstLoaded(List<T> list) {
    }

    public void onRefreshBeansLoaded(List<T> list) {
    }

    public void onMoreBeansLoaded(List<T> list) {
    }

    public void replaceBeans(List<T> list) {
        beans.clear();
        beans.addAll(list);
        // If the view exists and data was already loaded, a full adapter refresh is enough;
        // otherwise firstLoad runs.
        if (rootView != null && dataLoaded) {
            onPageReset();
        } else {
            firstLoad();
        }
    }

    public void setVerticalDrawable(Drawable drawable) {
        if (recyclerView != null) {
            recyclerView.setVerticalDrawable(drawable);
        }
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void resetBottomLoading() {
        if (bottomLoadingView != null) {
            bottomLoadingView.setLoadFinished();
        }
    }

    public void hideBottomLoading() {
        if (bottomLoadingView != null) {
            bottomLoadingView.setVisibility(View.GONE);
        }
    }

    private void attachHeaderFragment(BaseFragment fragment, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = getFm().beginTransaction()
                    .add(R.id.fragment_home_header_layout_frame, fragment);
            BaseFragment.commitSafely(transaction);
        }
    }

    public void showLoadFailure() {
        if (bottomLoadingView != null) {
            bottomLoadingView.setShowLoadFail(false);
        }

        presenter.onPageEnd();
    }

    @Override
    public void onPageLoad(final ApiResponse<PagedResult<T>> response, boolean successful) {
        // A null item list is replaced by an empty one so the addAll and isEmpty calls below need
        // no null checks.
        if (response.results.items == null) {
            response.results.items = new ArrayList<>();
        }
        // Append path: not refreshing and either past page 1 or in a load-more. Example: 20 beans
        // and a 10-item page give size 20, newSize 30 and notifyItemsInserted(20, 10); an empty
        // page sends no notify.
        if (!presenter.isRefreshing() && (presenter.getPageIndex() > 1 || loadingMore)) {
            onMoreBeansLoaded(response.results.items);
            int size = beans.size();
            beans.addAll(response.results.items);
            int newSize = beans.size();
            if (newSize > size) {
                notifyItemsInserted(size, newSize - size);
            }
        } else {
            // Replace path, used for the first page and for refreshes: hooks run before and after
            // the swap, then the whole adapter is reset.
            onRefreshBeansLoaded(response.results.items);
            beans.clear();
            beans.addAll(response.results.items);
            onBeansFirstLoaded(response.results.items);
            onPageReset();
        }

        showError();
        if (beans.isEmpty()) {
            onPageChanged();
            hideBottomLoading();
        } else {
            boolean empty = response.results.items.isEmpty();
            boolean pagingEnabled = presenter.isPagingEnabled();
            // More pages are assumed only with paging on, a non-empty page and at least 10 beans.
            // Example: 8 beans give false; 20 beans and a 10-item page give true; a later empty
            // page turns it false.
            canLoadMore = (!pagingEnabled || empty) || beans.size() < 10 ? false : true;
            if (!pagingEnabled) {
                hideBottomLoading();
            } else {
                // With paging on the footer is always shown; it either keeps the scroll listener
                // live or shows the finished state.
                getTabArrayResId();
                if (canLoadMore) {
                    registerScrollListener();
                } else {
                    resetBottomLoading();
                }
            }
        }
    }

    @Override
    public void onPageRetry(ApiResponse<PagedResult<T>> response) {
        // A failed later page or load-more keeps the list and marks the footer as failed so a tap
        // retries; a failed first page or refresh shows the empty default only when nothing is
        // loaded.
        if (!presenter.isRefreshing() && (presenter.getPageIndex() != 1 || loadingMore)) {
            showError();
            if (!presenter.isRefreshing()) {
                if (bottomLoadingView != null) {
                    bottomLoadingView.setShowLoadFail(true);
                }
            }
        } else if (beans.isEmpty()) {
            showEmptyDefault();
        } else {
            showError();
        }
    }

    public void onPagerReleased() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public abstract void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy);

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            onPageReset();
        }
    };

    public void postRefreshDelayed(long delay) {
        // Removing the pending runnable first collapses repeated calls into one
        // notifyDataSetChanged, run the given delay after the last call.
        HandlerUtils.removeCallback(mainHandler, refreshRunnable);
        HandlerUtils.postDelayed(mainHandler, refreshRunnable, delay);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            onRecyclerScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onRecyclerScrolled(recyclerView, dx, dy);
        }
    };

    public void applyDefaultDivider() {
        // Sets the divider height in pixels from the common_line_large dimension, replacing the
        // 0.5 value set in onViewCreated.
        recyclerView.setDividerHeightPx(getResources().getDimensionPixelSize(R.dimen.common_line_large));
    }
}

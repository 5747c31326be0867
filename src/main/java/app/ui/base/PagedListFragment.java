/*
 * Tracks paging state for a list screen and turns two kinds of server callback into one page-load
 * path for the presenter. pageCallback handles replies that already carry paging fields in a
 * PagedResult. listCallback handles replies with a bare item list and builds a paged response from
 * the reply's page fields and the list size. Both copy the page number, page total and item count
 * into fields and then call onPageLoad, which hands the response to the presenter and then runs
 * onPageRefresh. Failures go through onPageRetry instead, and most view methods here just forward
 * to mPresenter.
 */
package app.ui.base;

import java.util.ArrayList;
import java.util.List;

import app.net.request.CallbackDispatcher;
import app.tool.paging.ApiResponse;
import app.tool.paging.PagedResult;
import ui.mvp.pager.BeanListView;

public class PagedListFragment<IModelImp extends BeanListView, T> extends TitleBaseActivity<IModelImp> implements BeanListView<T> {
    /**
     * Each reply's page numbers overwrite these values, so they follow the last reply rather than
     * the last request.
     */
    public int pageIndex = 1, totalPages = 1, loadedCount = 0;
    public boolean canLoadMore = true;
    public CallbackDispatcher<PagedResult<T>> pageCallback = new CallbackDispatcher<PagedResult<T>>() {

        @Override
        public void onSuccess(ApiResponse<PagedResult<T>> bean) {
            super.onSuccess(bean);
            // A reply without results gets an empty PagedResult, so the reads below take their
            // values from that object instead of failing on null.
            if (bean.results == null) {
                bean.results = new PagedResult<>();
            }
            pageIndex = bean.results.currentPage;
            totalPages = bean.results.totalPage;
            loadedCount = bean.results.totalCount;
            onPageLoad(bean, refreshing);

        }

        @Override
        public void onFailure(ApiResponse<PagedResult<T>> bean) {
            // The paging state from before the failed request is written into a fresh result, so
            // the presenter still sees the page it already had.
            bean.results = new PagedResult<>();
            bean.results.currentPage = pageIndex;
            bean.results.totalPage = totalPages;
            bean.results.totalCount = loadedCount;
            onPageRetry(bean);
        }

        @Override
        public void onStart() {
            super.onStart();
            onRequestStart();
        }

        @Override
        public void onComplete(ApiResponse<PagedResult<T>> bean) {
            super.onComplete(bean);
            // Clears the refresh flag once the dispatcher reports that the request is complete.
            refreshing = false;
        }
    };
    public CallbackDispatcher<List<T>> listCallback = new CallbackDispatcher<List<T>>() {

        @Override
        public void onSuccess(ApiResponse<List<T>> bean) {
            super.onSuccess(bean);
            pageIndex = bean.currentPage;
            totalPages = bean.totalPages;
            if (bean.results == null) {
                bean.results = new ArrayList<>();
            }
            // Here loadedCount is the size of this reply's list, not a running total: for example,
            // 20 items returned for page 3 gives 20.
            loadedCount = bean.results.size();
            ApiResponse<PagedResult<T>> pagedResponse = new ApiResponse.Builder<T>()
                    .withItems(bean.results)
                    .withCurrentPage(pageIndex)
                    .withTotalCount(loadedCount)
                    .withTotalPages(totalPages).build();
            onPageLoad(pagedResponse, refreshing);

        }

        @Override
        public void onFailure(ApiResponse<List<T>> bean) {
            // A failed list reply resets paging to page 1 of 1 with no items, unlike the failure
            // path in pageCallback, which keeps the earlier state.
            pageIndex = 1;
            totalPages = 1;
            loadedCount = 0;
            ApiResponse<PagedResult<T>> pagedResponse = new ApiResponse.Builder<T>()
                    .withItems(bean.results)
                    .withCurrentPage(pageIndex)
                    .withTotalCount(loadedCount)
                    .withTotalPages(totalPages).build();
            onPageRetry(pagedResponse);
        }

        @Override
        public void onStart() {
            super.onStart();
            onRequestStart();
        }

        @Override
        public void onComplete(ApiResponse<List<T>> bean) {
            super.onComplete(bean);
            refreshing = false;
        }
    };

    /**
     * Calls loadData only when canLoad returns true.
     */
    public void tryLoadMore() {
        if (canLoad()) {
            loadData();
        }
    }

    @Override
    public void onItemChanged(int position) {
        mPresenter.onItemChanged(position);
    }

    @Override
    public void onPageChanged() {
        mPresenter.onPageChanged();
    }

    @Override
    public void tryLoad() {
        loadPage(1);
    }

    @Override
    public void onPageLoad(ApiResponse<PagedResult<T>> bean, boolean refresh) {
        mPresenter.onPageLoad(bean, refresh);
        onPageRefresh(bean);
    }

    @Override
    public void scrollToItem(int position) {
        mPresenter.scrollToItem(position);
    }

    @Override
    public void onPageRefresh(ApiResponse<PagedResult<T>> bean) {
        mPresenter.onPageRefresh(bean);
        refreshing = false;
    }

    @Override
    public List<T> getBeanList() {
        return mPresenter.getBeanList();
    }

    @Override
    public void onItemRemoved(int position) {
        mPresenter.onItemRemoved(position);
    }

    /**
     * A total of 0, for example from an empty result, is replaced by 1 and stored back in the
     * field.
     */
    public int getTotalPages() {
        if (totalPages == 0) {
            totalPages = 1;
        }
        return totalPages;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    @Override
    public void onItemInserted(int position) {
        mPresenter.onItemInserted(position);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onPageReset() {
        mPresenter.onPageReset();
    }

    @Override
    public void onPageRetry(ApiResponse<PagedResult<T>> bean) {
        // Replaces any results with a fresh PagedResult that carries only the current page number,
        // then lets onPageRefresh clear the refresh flag.
        bean.results = new PagedResult<>();
        bean.results.currentPage = pageIndex;
        mPresenter.onPageRetry(bean);
        onPageRefresh(bean);
    }

    @Override
    public void onPageEnd() {
        // Asks for the page after the last one a reply reported, for example page 3 when pageIndex
        // is 2.
        loadPage(pageIndex + 1);
    }

    public boolean isPagingEnabled() {
        return true;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Goes through tryLoadMore, which calls loadData only when canLoad returns true.
     */
    public void loadPage(int page) {
        tryLoadMore();
    }

    @Override
    public void onRequestStart() {
        mPresenter.onRequestStart();
    }
}

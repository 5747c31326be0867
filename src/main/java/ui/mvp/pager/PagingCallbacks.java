/*
 * Callbacks for paged loading of T: a start signal, then separate handlers for load, refresh and
 * retry responses.
 */
package ui.mvp.pager;

import app.tool.paging.ApiResponse;
import app.tool.paging.PagedResult;

/**
 * 分页加载回调
 *
 * @param <T> 数据实体泛型
 */
public interface PagingCallbacks<T> {
    void onRequestStart();

    void onPageLoad(ApiResponse<PagedResult<T>> response, boolean hasMore);

    void onPageRefresh(ApiResponse<PagedResult<T>> response);

    void onPageRetry(ApiResponse<PagedResult<T>> response);
}

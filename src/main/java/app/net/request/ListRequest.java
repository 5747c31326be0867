/*
 * Paged list request whose setters store page and page size as strings in params.
 */
package app.net.request;

/**
 * 分页的列表请求
 *
 * @param <T> 列表项类型
 */
public abstract class ListRequest<T> extends ListTypeRequest<T> {

    public void setPage(int page) {
        params.page = String.valueOf(page);
    }

    public void setPageSize(int pageSize) {
        params.pageSize = String.valueOf(pageSize);
    }
}

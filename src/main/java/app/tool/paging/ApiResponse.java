/*
 * Wraps a server reply: status code, message, success flag, a generic result payload and paging
 * numbers, each mapped from a JSON key. The nested Builder works the other way. It turns a local
 * item list and paging totals into an ApiResponse whose results field is a PagedResult made by
 * PagedResult.Builder, and the reply's own status fields keep their defaults.
 */
package app.tool.paging;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApiResponse<T> implements Serializable {
    /**
     * function code
     */
    @JSONField(name = "functionCode")
    public String functionCode = "";

    /**
     * 返回状态码
     */
    @JSONField(name = "code")
    public int resultCode = 0;

    /**
     * 返回消息
     */
    @JSONField(name = "msg", alternateNames = {"message", "msg"})
    public String message = "";

    /**
     * 是否请求成功
     */
    @JSONField(name = "isSuccess")
    public boolean success;

    /**
     * 返回结果
     */
    @JSONField(name = "results")
    public T results = null;

    /**
     * 总结果数量
     */
    @JSONField(name = "count")
    public int resultCount = 0;

    /**
     * 总页面数量
     */
    @JSONField(name = "totalPages")
    public int totalPages;

    /**
     * 分页尺寸
     */
    @JSONField(name = "pageSize")
    public int pageSize;

    /**
     * 当前页码
     */
    @JSONField(name = "curPage")
    public int currentPage = 0;

    /**
     * 上一页页码
     */
    @JSONField(name = "previous")
    public int previousPage;

    /**
     * 下一页页码
     */
    @JSONField(name = "next")
    public int nextPage;

    /**
     * 版本号
     */
    @JSONField(name = "version")
    public String apiVersion;

    /**
     * Collects items and paging numbers through chained setters, then turns them into a paged
     * reply in build.
     */
    public static class Builder<T> {
        private List<T> items;
        public int currentPage = 0;
        public int totalPages = 0;
        public int totalCount = 0;


        public Builder<T> withTotalCount(int count) {
            this.totalCount = count;
            return this;
        }

        public Builder<T> withTotalPages(int totalPages) {
            this.totalPages = totalPages;
            return this;
        }

        public Builder<T> withItems(List<T> items) {
            this.items = items;
            return this;
        }

        /**
         * Creates the list on first use, then appends; after withItems, the new items go into the
         * list that was passed in, not into a copy.
         */
        public Builder<T> addItems(List addingItems) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }

            this.items.addAll(addingItems);
            return this;
        }

        public Builder<T> withCurrentPage(int page) {
            this.currentPage = page;
            return this;
        }

        public ApiResponse<PagedResult<T>> build() {
            // Ensures PagedResult gets a non-null list, which PagedResult.Builder.build needs
            // because it may call items.size() to fill a zero total.
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            ApiResponse<PagedResult<T>> apiResponse = new ApiResponse<>();
            // Page 0 is treated as unset and becomes 1, so pages count from 1.
            if (this.currentPage == 0) {
                this.currentPage = 1;
            }
            // Example: three items and no other setters give currentPage 1, totalPage 1 and
            // totalCount 3 after PagedResult's defaults, while resultCode, message and success
            // stay at 0, "" and false.
            apiResponse.results = new PagedResult.Builder<T>()
                    .withCurrentPage(this.currentPage)
                    .withTotalPage(totalPages)
                    .withTotalCount(totalCount)
                    .withItems(this.items)
                    .build();

            return apiResponse;
        }
    }
}

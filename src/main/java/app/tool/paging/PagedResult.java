/*
 * Holds one page of items with its current page, total pages and total item count, mapped from
 * JSON keys. The nested Builder sets these numbers and replaces zeros with defaults when it
 * builds.
 */
package app.tool.paging;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.ToolBase;

public class PagedResult<T> extends ToolBase implements Serializable {

    /** 总数 **/
    @JSONField(name = "total")
    public int totalCount;

    @JSONField(name = "total_page")
    /** 总页数 **/
    public int totalPage;

    @JSONField(name = "curr_page")
    /** 当前页 **/
    public int currentPage;

    @JSONField(name = "list")
    public List<T> items = new ArrayList<T>();

    public static class Builder<T> {
        public int currentPage = 0;
        public int totalCount = 0;
        public int totalPage = 0;
        public List<T> items;

        public Builder<T> withCurrentPage(int currentPage) {
            this.currentPage = currentPage;
            return this;
        }

        public Builder<T> withTotalCount(int totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public Builder<T> withTotalPage(int totalPage) {
            this.totalPage = totalPage;
            return this;
        }

        public Builder<T> withItems(List<T> items) {
            this.items = items;
            return this;
        }

        /**
         * A zero in any number counts as unset: the page and the page count become 1, and the
         * total becomes the number of items.
         */
        public PagedResult<T> build() {
            if (this.currentPage == 0) {
                this.currentPage = 1;
            }
            if (this.totalPage == 0) {
                this.totalPage = 1;
            }
            if (this.totalCount == 0) {
                // Items must be non-null here, so a list has to be given whenever the total is
                // left at 0; for example, five items with total 0 give totalCount 5.
                this.totalCount = this.items.size();
            }

            PagedResult<T> results = new PagedResult<>();
            results.currentPage = this.currentPage;
            results.totalPage = this.totalPage;
            results.totalCount = this.totalCount;
            // Stores the builder's list itself, replacing the empty list that the new object
            // starts with.
            results.items = this.items;

            return results;
        }
    }
}

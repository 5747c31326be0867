/*
 * Paged list view contract: paging callbacks, per-position item notifications, and access to the
 * backing bean list.
 */
package ui.mvp.pager;

import java.util.List;

public interface BeanListView<T> extends PagingCallbacks<T>, FileModel {
    void onItemChanged(int position);

    void onPageChanged();

    void scrollToItem(int position);

    void onItemRemoved(int position);

    void onItemInserted(int position);

    void onPageReset();

    List<T> getBeanList();
}

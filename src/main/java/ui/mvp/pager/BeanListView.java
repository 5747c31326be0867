package ui.mvp.pager;

import java.util.List;

public interface BeanListView<T> extends PagingCallbacks<T>, FileModel {
    void onPageSelected2(int position);

    void onPageChanged();

    void onPageScrolled2(int position);

    void setCurrentPage(int position);

    void onPageError(int position);

    void onPageReset();

    List<T> getBeanList();
}

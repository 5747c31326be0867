/*
 * Tab screen contract combining FileModel, ViewPager page change events and ResultListener, plus
 * page selection and reselect hooks.
 */
package ui.mvp.pager;

import androidx.viewpager.widget.ViewPager;

import app.ui.callback.listener.ResultListener;

/**
 * Tab 标签界面
 */
public interface TabPagerContract extends FileModel,
        ViewPager.OnPageChangeListener,
        ResultListener {
    void selectPage(int page);

    void onTabReselected();

    void onPagerReleased();
}

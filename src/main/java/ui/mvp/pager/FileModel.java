/*
 * Base view contract shared by the other view interfaces: page display, empty, loading and error
 * states, toast messages, and a FragmentManager accessor.
 */
package ui.mvp.pager;

import androidx.fragment.app.FragmentManager;

/**
 * MVP基类
 */
public interface FileModel {
    /**
     * 分页加载
     */
    void showPage(int page);

    /**
     * 显示空缺图
     */
    void showEmpty();

    /**
     * 显示加载中的框
     */
    void showLoading();

    /**
     * 隐藏加载中的对话框
     */
    void hideLoading();

    /**
     * 显示错误
     */
    void showError();

    /**
     * 显示toast
     */
    void showMessage(String msg);

    FragmentManager getFm();
}

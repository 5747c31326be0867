/*
 * Paged view contract that adds a refresh call to TabPagerContract.
 */
package app.core.common.mvp.gallery;

import ui.mvp.pager.TabPagerContract;

/**
 * 我的上传：分页视图
 */
public interface GalleryView extends TabPagerContract {

    void refresh();
}

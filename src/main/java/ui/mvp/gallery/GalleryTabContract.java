/*
 * Tab pager view contract with an extra callback for an empty gallery.
 */
package ui.mvp.gallery;

import ui.mvp.pager.TabPagerContract;

public interface GalleryTabContract extends TabPagerContract {
    void onGalleryEmpty();
}

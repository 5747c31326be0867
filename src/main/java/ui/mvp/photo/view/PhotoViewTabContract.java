/*
 * Tab pager contract for the photo view, adding no members of its own.
 */
package ui.mvp.photo.view;

import ui.mvp.pager.TabPagerContract;

public interface PhotoViewTabContract extends TabPagerContract {
}

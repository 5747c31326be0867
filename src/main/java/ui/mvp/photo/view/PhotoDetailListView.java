/*
 * Paged list view contract for ToolDetail items, adding no members.
 */
package ui.mvp.photo.view;

import app.tool.detail.ToolDetail;
import ui.mvp.pager.BeanListView;

public interface PhotoDetailListView extends BeanListView<ToolDetail> {
}

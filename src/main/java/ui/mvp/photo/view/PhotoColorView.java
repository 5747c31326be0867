/*
 * List view of ToolPreviewImage items with callbacks for selecting and removing a colour by
 * position.
 */
package ui.mvp.photo.view;

import app.tool.detail.ToolPreviewImage;
import ui.mvp.pager.BeanListView;

public interface PhotoColorView extends BeanListView<ToolPreviewImage> {
    void onColorSelected(int position);

    void onColorRemoved(int position);
}

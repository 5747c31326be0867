/*
 * View contract that shows a single ToolDetail on top of FileModel.
 */
package ui.mvp.photo.view;

import app.tool.detail.ToolDetail;
import ui.mvp.pager.FileModel;

public interface PhotoDetailView extends FileModel {
    void showDetail(ToolDetail detail);
}

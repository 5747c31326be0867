package ui.mvp.photo.view;

import base.common.core.app.detail.ToolPreviewDetail;
import ui.mvp.pager.FileModel;

public interface PhotoDetailView extends FileModel {
    void showDetail(ToolPreviewDetail detail);
}

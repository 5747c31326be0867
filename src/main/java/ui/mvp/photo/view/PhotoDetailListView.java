package ui.mvp.photo.view;

import base.common.core.app.detail.ToolPreviewDetail;
import ui.mvp.pager.BeanListView;

public interface PhotoDetailListView extends BeanListView<ToolPreviewDetail> {
}

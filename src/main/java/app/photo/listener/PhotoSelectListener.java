package app.photo.listener;

import com.ralrivia.cctool.bean.community.PhotoBean;

import ui.mvp.pager.BeanListView;

/**
 * <p>
 * 选中回调
 * </p>
 */

public interface PhotoSelectListener extends BeanListView<PhotoBean> {

    void onPhotoSelected(int count);

    void onPhotoUnselected(int count);
}

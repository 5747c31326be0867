package app.photo.listener;

import com.ralrivia.cctool.bean.community.PhotoBean;

import java.util.List;

import ui.mvp.pager.FileModel;

/**
 * <p>
 * 图片列表回调
 * </p>
 */

public interface PhotoListListener extends FileModel {

    void onPhotosLoaded(List<PhotoBean> photos, int offset, int limit, boolean normalMode);

    void onPageReset();

    void onPhotoCheckChanged(int index, boolean checked);
}

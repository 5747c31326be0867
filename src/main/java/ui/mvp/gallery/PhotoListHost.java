/*
 * View contract that extends FileModel to display a list of photos.
 */
package ui.mvp.gallery;

import com.ralrivia.cctool.bean.community.PhotoBean;
import ui.mvp.pager.FileModel;

import java.util.List;

public interface PhotoListHost extends FileModel {
    void showPhotos(List<PhotoBean> photos);
}

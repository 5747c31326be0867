/*
 * Photo view contract adding load-error and completion signals, a loading flag, a toast method and
 * a presenter setter.
 */
package ui.mvp.photo;

import app.version.info.AppInfo;
import ui.mvp.pager.FileModel;

public interface PhotoItemListener extends FileModel {
    /**
     * 显示加载异常
     */
    void onLoadError();

    /**
     * 数据加载完成
     */
    void onDataLoaded();

    void setPresenter(AppInfo presenter);

    void setLoading(boolean active);

    void showToast(String deletePhotoFail);
}

/*
 * Callbacks for the home view: notice and update dialogs, the upload-reject flag, a game info
 * refresh and switching to the gift tab.
 */
package app.home.ui;

import app.version.info.UpdateInfo;
import ui.mvp.pager.FileModel;

/**
 * 首页视图
 */
public interface HomeView extends FileModel {

    void showNoticeDialog(String announcement);

    void setMyUploadReject(boolean hasReject);

    void showUpdateDialog(UpdateInfo updateBean);

    void refreshGameInfo();

    void showGiftTab();
}

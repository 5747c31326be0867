package app.video.controller;

/**
 * 播放器回调
 *
 */
public interface PlayerCallback {
    void onPlay();              // 开始播放
    void onPause();             // 暂停播放
    /**
     * Read-only state queries, separate from the two commands above.
     */
    boolean isPlaying();        // 判断是否正在播放
    boolean isFullScreen();     // 判断是否全屏
}

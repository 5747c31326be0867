package app.video.controller;

/**
 *
 * 播放器控制接口
 */
public interface VideoPlayerControl extends PlayerCallback {

    // 播放控制

    /**
     * 开始播放
     */
    void start();


    /**
     * 暂停播放
     */
    void pause();


    /**
     * 停止播放
     */
    void stopPlayback();


    /**
     * 退出全屏
     */
    void exitFullScreen();


    /**
     * 重置播放器
     */
    void resetPlayer();


    /**
     * 滑动改变播放时间
     *
     * @param progress 进度
     */
    void seekTo(int progress);

    /**
     * 显示控制器
     */
    void showController();


    /**
     * 隐藏控制器
     */
    void hideController();


    /**
     * @return 视频是否已准备好
     */
    boolean isVideoReady();


    /**
     * 进入全屏
     */
    void enterFullScreen();

    /**
     * Unlike the void controls above, exitLiveMode and cancelLoading return a boolean to the
     * caller. Implementers must also provide every PlayerCallback method.
     */
    void enterLiveMode();

    boolean exitLiveMode();

    boolean cancelLoading();


    // 状态查询接口

    /**
     * @return 视频是否静音
     */
    boolean isMuted();


    /**
     * @return 视频是否正在缓冲
     */
    boolean isLoading();


    /**
     * @return 视频是否自动播放
     */
    boolean isAutoPlay();


    /**
     * @return 视频是否循环播放
     */
    boolean isLooping();


    /**
     * @return 是否处于小窗模式
     */
    boolean isTinyWindow();


    /**
     * @return 是否已经开始播放
     */
    boolean isStarted();


    /**
     * 是否处于暂停状态
     *
     * @return 是否处于暂停状态
     */
    boolean isPaused();


    /**
     * 当前视频是否播放完成
     *
     * @return 当前视频是否播放完成
     */
    boolean isCompleted();



    /**
     * 视频是否错误
     *
     * @return 视频是否错误
     */
    boolean isError();


    /**
     * 是否处于全屏模式
     *
     * @return 是否处于全屏模式
     */
    boolean isFullScreen();


    /**
     * 视频是否处于播放状态
     *
     * @return 视频是否处于播放状态
     */
    boolean isPlaying();


    /**
     * 当前播放是否为直播
     *
     * @return 当前播放是否为直播
     */
    boolean isLive();


    /**
     * 当前视频是否为静音状态
     *
     * @return 当前视频是否为静音状态
     */
    boolean isSilent();


    // 进度相关方法

    /**
     * 获取当前视频播放进度
     *
     * @return 当前视频播放进度
     */
    long getCurrentPosition();

    /**
     * 获取当前视频总时长
     *
     * @return 当前视频总时长
     */
    long getDuration();


    /**
     * 获取视频缓冲百分比
     *
     * @return 获取视频缓冲百分比
     */
    int getBufferPercentage();
}

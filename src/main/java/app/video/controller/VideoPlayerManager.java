/*
 * Holds at most one VideoPlayer through a lazily created synchronized singleton and forwards
 * pause, stop, restart and back-press handling to it; each call does nothing when no player is
 * set. releaseVideo stops the player and drops the reference, so a later call needs setVideoPlayer
 * again.
 */
package app.video.controller;

/**
 *
 *
 * 视频管理类
 */
public class VideoPlayerManager {
    private static final String TAG = "VideoPlayerManager";
    private static VideoPlayerManager instance;
    private VideoPlayer videoPlayer;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pausePlayback();
        }
    }

    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
            videoPlayer = null;
        }
    }

    /**
     * In full screen or tiny window, returns what leaving that mode returns. Otherwise it stops
     * playback but keeps the reference and returns false, as it also does with no player, so the
     * caller goes on with its own back handling.
     */
    public boolean handleBackPress() {
        if (videoPlayer != null) {
            if (videoPlayer.isFullScreen()) {
                return videoPlayer.quitFullScreen();
            } else if (videoPlayer.isTinyWindow()) {
                return videoPlayer.quitTinyWindow();
            } else {
                videoPlayer.stopPlayback();
            }
        }
        return false;
    }

    public void setSilence(boolean isSilence) {

    }

    public boolean isAutoPlayEnabled() {
        return AutoPlayHelper.isAutoPlay();
    }

    public VideoPlayer getVideoPlayer() {
        if (videoPlayer != null) {
            return videoPlayer;
        }
        return null;
    }

    public void restartVideo() {
        if(videoPlayer != null){
            videoPlayer.restartPlayback();
        }
    }
}

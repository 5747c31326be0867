/*
 * Plays one URL with MediaPlayer onto a TextureView and reports each change of state or mode to
 * the attached VideoPlayerView through onPlayStateChanged(mode, state). start() works only from
 * idle: it hands this view to VideoPlayerManager, creates a MediaPlayer with this object as all
 * its listeners, adds the texture view once and prepares asynchronously, after which onPrepared
 * begins playback. The Surface and the MediaPlayer can appear in either order, so whichever
 * arrives second joins them. Full screen moves the black container into the activity's content
 * view and back, and resetPlayer releases the MediaPlayer so start() can run again.
 */
package app.video.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * 视频播放器：MediaPlayer 播放到 VideoTextureView 上，状态交给控制器（VideoPlayerView）显示。
 * 接口方法的含义以控制器的用法为准：isLive/enterLiveMode/exitLiveMode 为全屏，isLoading/cancelLoading 为小窗，
 * isAutoPlay 为普通窗口，isLooping 为空闲，isVideoReady/isStarted 为缓冲中（播放/暂停），hideController 为继续播放，
 * isSilent/stopPlayback/exitFullScreen 为静音状态/静音/取消静音，isMuted 为已结束（完成或出错）。
 */
public class VideoPlayer extends FrameLayout implements VideoPlayerControl, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;

    private int playerType;
    /**
     * One of the STATE_ constants; setState changes it and notifies the controller, except in
     * resetPlayer, which writes it directly.
     */
    private int state = STATE_IDLE;
    /**
     * One of the MODE_ constants; in this class only enterFullScreen and exitMode change it.
     */
    private int mode = MODE_NORMAL;
    /**
     * Black frame holding the texture view at index 0 with the controller above it; for full
     * screen this frame moves into the activity content, not the player view itself.
     */
    private FrameLayout container;
    private VideoTextureView textureView;
    private VideoPlayerView controller;
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
     */
    private Surface surface;
    private String url;
    private Map<String, String> headers;
    /**
     * Last percentage from onBufferingUpdate, 0 to 100, cleared by resetPlayer.
     */
    private int bufferPercentage;
    /**
     * Kept apart from the MediaPlayer so that a player created later gets the same volume in
     * onPrepared.
     */
    private boolean silent;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setController(VideoPlayerView controller) {
        // Only one controller is kept: the previous one is detached from the container before the
        // new one is reset, wired to this player and laid over the video.
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.reset();
        controller.setVideoPlayer(this);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * 设置地址并开始播放
     */
    public void loadUrl(String url, Map<String, String> headers) {
        setUp(url, headers);
        // start() returns at once unless the state is idle, so on a player already in use this
        // only stores the new address until resetPlayer runs.
        start();
    }

    private void notifyState() {
        if (controller != null) {
            controller.onPlayStateChanged(mode, state);
        }
    }

    private void setState(int state) {
        // Every transition through here triggers onPlayStateChanged with the current mode.
        this.state = state;
        notifyState();
    }

    @Override
    public void start() {
        // Ignoring calls outside STATE_IDLE prevents a second MediaPlayer from being created while
        // one is live.
        if (state != STATE_IDLE) {
            return;
        }
        VideoPlayerManager.getInstance().setVideoPlayer(this);
        // A fresh MediaPlayer is created on each start; resetPlayer releases the previous one and
        // nulls it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // The texture view is created once and reused across resets; index 0 keeps it beneath a
        // controller that was added earlier.
        if (textureView == null) {
            textureView = new VideoTextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            container.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        }
        openMediaPlayer();
    }

    private void openMediaPlayer() {
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            // The surface may not exist yet; onSurfaceTextureAvailable attaches it once it does,
            // so preparation does not wait for it.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // If start() already ran, the new surface is attached now; otherwise openMediaPlayer
        // attaches it later.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The Surface is released and cleared so it is not handed to a later MediaPlayer;
        // returning true lets the TextureView release its SurfaceTexture.
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The controller sees PREPARED and then PLAYING back to back; the volume follows the
        // silent flag, so muting before preparation still applies.
        setState(STATE_PREPARED);
        mp.setVolume(silent ? 0 : 1, silent ? 0 : 1);
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Buffering keeps the paused-or-playing side. At buffering start, PAUSED or
            // BUFFERING_PAUSED becomes BUFFERING_PAUSED and anything else becomes
            // BUFFERING_PLAYING. At buffering end, BUFFERING_PAUSED returns to PAUSED and every
            // other state becomes PLAYING. Example: PAUSED, then a start and an end, gives 6 and
            // then 4.
            setState(state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(state == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Passes the video's pixel size to the texture view, which exists here because start()
        // created it before preparing.
        textureView.setVideoSize(width, height);
    }

    @Override
    public void pause() {
        // Only the two playing states can pause; from any other state, including PREPARING, the
        // call does nothing.
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (state == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    /**
     * 继续播放；结束后重新播放
     */
    @Override
    public void hideController() {
        // PAUSED resumes to PLAYING and BUFFERING_PAUSED resumes to BUFFERING_PLAYING; IDLE,
        // PREPARING, PREPARED and the playing states are left alone.
        if (state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (state == STATE_COMPLETED || state == STATE_ERROR) {
            // reset returns the same MediaPlayer object to its idle state, so openMediaPlayer can
            // set the stored url and headers again and go back through PREPARING.
            mediaPlayer.reset();
            openMediaPlayer();
        }
    }

    /**
     * Public wrappers: pausePlayback runs pause and restartPlayback runs hideController.
     */
    public void pausePlayback() {
        pause();
    }

    public void restartPlayback() {
        hideController();
    }

    /**
     * 释放播放器，回到空闲
     */
    @Override
    public void resetPlayer() {
        if (mediaPlayer != null) {
            // A released player cannot be used again, hence the null; the getters then return 0
            // and seekTo ignores calls.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        bufferPercentage = 0;
        // Written directly, so no onPlayStateChanged fires and the controller is reset instead;
        // mode, the silent flag, the texture view and the surface stay as they are.
        state = STATE_IDLE;
        if (controller != null) {
            controller.reset();
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void showController() {
        if (controller != null) {
            controller.setVisibility(VISIBLE);
        }
    }

    /**
     * 静音
     */
    @Override
    public void stopPlayback() {
        setSilent(true);
    }

    /**
     * 取消静音
     */
    @Override
    public void exitFullScreen() {
        setSilent(false);
    }

    private void setSilent(boolean silent) {
        this.silent = silent;
        if (mediaPlayer != null) {
            // Volume is 0 or 1 on both channels; with no MediaPlayer only the flag is stored, and
            // onPrepared applies it.
            mediaPlayer.setVolume(silent ? 0 : 1, silent ? 0 : 1);
        }
    }

    @Override
    public void enterFullScreen() {
        Activity activity = PlayerUtils.getActivity(getContext());
        // No-op when already in full screen or when the context does not lead to an Activity.
        if (mode == MODE_FULL_SCREEN || activity == null) {
            return;
        }
        controller.initScreenMetrics(activity);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The container leaves this view, which stays in its layout, and fills the activity
        // content view so it covers the window; exitMode puts it back.
        removeView(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mode = MODE_FULL_SCREEN;
        // Mode changes notify the controller with the state unchanged.
        notifyState();
    }

    public void enterLiveMode() {
        enterFullScreen();
    }

    /**
     * 从全屏或小窗回到普通窗口
     */
    private boolean exitMode(int from) {
        Activity activity = PlayerUtils.getActivity(getContext());
        // Returns false with no changes unless the current mode equals from, so callers learn
        // whether anything was undone.
        if (mode != from || activity == null) {
            return false;
        }
        if (from == MODE_FULL_SCREEN) {
            // Only full screen has an orientation and display to restore; leaving the tiny window
            // just moves the container back.
            controller.initDisplay(activity);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mode = MODE_NORMAL;
        notifyState();
        return true;
    }

    /**
     * quitFullScreen and exitLiveMode both leave full screen, and quitTinyWindow and cancelLoading
     * both leave the tiny window.
     */
    public boolean exitLiveMode() {
        return exitMode(MODE_FULL_SCREEN);
    }

    public boolean quitFullScreen() {
        return exitLiveMode();
    }

    public boolean cancelLoading() {
        return exitMode(MODE_TINY_WINDOW);
    }

    public boolean quitTinyWindow() {
        return cancelLoading();
    }

    /**
     * onPlay and onPause only delegate to start and pause.
     */
    @Override
    public void onPlay() {
        start();
    }

    @Override
    public void onPause() {
        pause();
    }

    @Override
    public boolean isVideoReady() {
        return state == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isStarted() {
        return state == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isMuted() {
        return state == STATE_COMPLETED || state == STATE_ERROR;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public boolean isLoading() {
        return mode == MODE_TINY_WINDOW;
    }

    @Override
    public boolean isTinyWindow() {
        return mode == MODE_TINY_WINDOW;
    }

    @Override
    public boolean isAutoPlay() {
        return mode == MODE_NORMAL;
    }

    @Override
    public boolean isLooping() {
        return state == STATE_IDLE;
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    @Override
    public boolean isError() {
        return state == STATE_ERROR;
    }

    @Override
    public boolean isFullScreen() {
        return mode == MODE_FULL_SCREEN;
    }

    @Override
    public boolean isLive() {
        return mode == MODE_FULL_SCREEN;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public long getCurrentPosition() {
        // 0 whenever no MediaPlayer exists, that is before the first start and after resetPlayer.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }
}

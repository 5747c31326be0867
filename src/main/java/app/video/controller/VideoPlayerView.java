/*
 * Abstract video overlay that stacks a cover image, a loading spinner, a tip panel, a top
 * navigator, a bottom control bar and a play button. It updates them from the player's mode and
 * state and passes taps and seeks to the VideoPlayerControl given to setVideoPlayer. Subclasses
 * may supply the spinner, the bar and the navigator, and a null return falls back to a default
 * view. onPlayStateChanged is the main entry point: it starts or stops a 300 ms progress timer
 * that copies position, duration and buffer into the bar, and an 8 second timer that hides the
 * controls. topBottomVisible is shared by the tap toggle, the mode switches and that hide timer.
 */
package app.video.controller;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ralrivia.danke.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class VideoPlayerView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        FileUtil.ControlVisibilityListener {
    /**
     * Null until setVideoPlayer is called. Every listener and state callback here except the
     * delayed attach callback uses it without a null check, so it must be set before taps or state
     * changes arrive.
     */
    public VideoPlayerControl player;
    private Context context;
    private ImageView coverImage;
    private ProgressBar loadingView;
    private ContentButtonView tipView;
    private BaseNavigatorView navigatorView;
    private BottomControlBar controlBar;
    private PlayControlView playControlView;
    /**
     * Whether the navigator and control bar are meant to be shown. Mode changes re-apply it, and
     * taps invert it.
     */
    private boolean topBottomVisible;
    /**
     * Created once and reused, so cancelling and starting it again restarts the full countdown.
     */
    private CountDownTimer hideTimer;
    /**
     * Both are set to null on stop and rebuilt on each start, because a cancelled Timer or
     * TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask progressTask;
    public int videoForceHeight;
    /**
     * When true, the navigator shows only the back button, and it also appears after errors and on
     * completion in auto-play.
     */
    private boolean showInMini;
    private View.OnClickListener downloadClickListener;
    private View.OnClickListener backClickListener;

    public VideoPlayerView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    /**
     * Children are added from back to front, so the cover sits at the bottom and the play control
     * view, added last, is drawn over everything else.
     */
    private void initViews() {
        coverImage = getCoverImageView();
        addView(coverImage);

        loadingView = getLoadingView();
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            loadingView.setIndeterminateDrawable(getResources().getDrawable(R.drawable.video_loading));
        }
        loadingView.setVisibility(View.GONE);
        loadingView.setIndeterminate(false);
        LayoutParams loadingParams = (LayoutParams) loadingView.getLayoutParams();
        // Keeps any params the supplied spinner already has and only adds centering. Without
        // params it uses a 25 dp square.
        if (loadingParams == null) {
            loadingParams = new LayoutParams(PlayerUtils.dpToPx(getContext(), 25.0F), PlayerUtils.dpToPx(getContext(), 25.0F));
        }
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(loadingView, loadingParams);

        tipView = new ContentButtonView(getContext());
        tipView.setBtnOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After completion the tip button calls enterFullScreen. In every other case it
                // resets the player and starts it again.
                if (player.isCompleted()) {
                    player.enterFullScreen();
                } else {
                    player.resetPlayer();
                    player.start();
                }
            }
        });
        tipView.setVisibility(View.GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tipView, tipParams);

        navigatorView = getVideoPlayerControllerNavigatorView();
        if (navigatorView == null) {
            navigatorView = new ImageTextCardView(getContext());
        }
        navigatorView.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isLive()) {
                    player.exitLiveMode();
                } else if (player.isLoading()) {
                    player.cancelLoading();
                } else {
                    if (player.isAutoPlay() && VideoPlayerView.getBackClickListener(VideoPlayerView.this) != null) {
                        VideoPlayerView.getBackClickListener(VideoPlayerView.this).onClick(v);
                    }
                }
            }
        });
        LayoutParams navigatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(navigatorView, navigatorParams);

        controlBar = getVideoPlayerControllerBar();
        if (controlBar == null) {
            controlBar = new ControlBarView(getContext());
        }
        controlBar.setVoiceOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the player reports silent, this calls exitFullScreen and shows voice on.
                // Otherwise it calls stopPlayback and shows voice off.
                if (player.isSilent()) {
                    player.exitFullScreen();
                    VideoPlayerView.getControlBar(VideoPlayerView.this).setVoiceStatus(true);
                } else {
                    player.stopPlayback();
                    VideoPlayerView.getControlBar(VideoPlayerView.this).setVoiceStatus(false);
                }
            }
        });
        controlBar.setScreenOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto-play takes priority over live mode. When neither applies, the tap does
                // nothing.
                if (player.isAutoPlay()) {
                    player.enterLiveMode();
                } else if (player.isLive()) {
                    player.exitLiveMode();
                }
            }
        });
        // This view handles seeks. The bar's 0–100 progress is turned into a time in
        // onStopTrackingTouch.
        controlBar.setOnSeekBarChangeListener(this);
        LayoutParams controlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controlParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controlBar, controlParams);

        playControlView = new PlayControlView(getContext());
        // playClickListener is already assigned here, because field initializers run before the
        // constructor body calls initViews.
        playControlView.setPlayControlOnClickListener(playClickListener);
        playControlView.setRePlayControlOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay only does something when the player reports muted.
                if (player.isMuted()) {
                    player.resetPlayer();
                    player.start();
                }
            }
        });
        LayoutParams playControlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(playControlView, playControlParams);

        // Taps on the empty overlay reach onClick with v equal to this view.
        setOnClickListener(this);
    }

    /**
     * Static accessors used by the anonymous listeners and the timer task above.
     */
    public static void refreshProgress(VideoPlayerView player) {
        player.updateProgress();
    }

    public static BottomControlBar getControlBar(VideoPlayerView view) {
        return view.controlBar;
    }

    public static View.OnClickListener getBackClickListener(VideoPlayerView view) {
        return view.backClickListener;
    }

    private void stopProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private void startProgressTimer() {
        // Stopping first sets both fields to null, so a fresh Timer and task are always built
        // below.
        stopProgressTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the refresh is posted to the
                    // view's UI thread before it touches views.
                    VideoPlayerView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayerView.refreshProgress(VideoPlayerView.this);
                        }
                    });
                }
            };
        }
        // Runs at once and then every 300 ms until stopProgressTimer cancels it.
        timer.schedule(progressTask, 0, 300);
    }

    private void scheduleAutoHide() {
        cancelHideTimer();
        if (hideTimer == null) {
            // Because the tick interval equals the total length, the only effect is onFinish after
            // 8 seconds, which hides the controls.
            hideTimer = new CountDownTimer(8000, 8000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        hideTimer.start();
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * While the controls are visible, the play image is hidden while the spinner shows, so the two
     * never overlap. When the controls are hidden, the play image is left unchanged.
     */
    private void setLoadingShow(boolean isShow) {
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (topBottomVisible) {
            if (isShow) {
                playControlView.hidePlayImage();
            } else {
                playControlView.showPlayImage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the overlay itself count, and only while the player is playing, ready or
        // started. A tap in any other state leaves the controls as they are.
        if ((v == this) && (player.isPlaying() || player.isVideoReady() || player.isStarted())) {
            toggleTopBottomVisible();
        }
    }

    /**
     * Both switches run on every call, so one call can update both the screen mode and the
     * playback state. Unknown values fall through without effect.
     */
    public void onPlayStateChanged(int mode, int state) {
        // screen mode
        switch (mode) {
            case VideoPlayer.MODE_NORMAL:
                controlBar.resetLayout();
                controlBar.setScreenStatus(false);
                // Re-applies the current visibility so that the bar's reset layout matches what
                // was shown before.
                setTopBottomVisible(topBottomVisible);
                break;
            case VideoPlayer.MODE_FULL_SCREEN:
                controlBar.resetLayout();
                controlBar.setScreenStatus(true);
                setTopBottomVisible(topBottomVisible);
                break;
            case VideoPlayer.MODE_TINY_WINDOW:
                controlBar.onPlayCompleted();
                break;
        }
        // playback state
        switch (state) {
            case VideoPlayer.STATE_ERROR:
                // Stops the progress refresh, hides the controls and spinner, and shows a
                // load-failure message with a retry button. The tip button then resets and
                // restarts the player.
                stopProgressTimer();
                setTopBottomVisible(false);
                setLoadingShow(false);
                navigatorView.setVisibility(View.VISIBLE);
                tipView.setContentText("视频加载失败");
                tipView.setBtnText("点击重试");
                tipView.setVisibility(View.VISIBLE);
                // In auto-play inside the mini view, the back button stays reachable after a
                // failure.
                if (player.isAutoPlay() && showInMini) {
                    navigatorView.showBackButton();
                    navigatorView.setVisibility(View.VISIBLE);
                }
                break;
            case VideoPlayer.STATE_IDLE:
                // Only the play/pause indicators change. Timers keep running.
                setPlayControlStatus(false);
                break;
            case VideoPlayer.STATE_PREPARING:
                coverImage.setVisibility(View.GONE);
                setLoadingShow(true);
                tipView.setVisibility(View.GONE);
                navigatorView.setVisibility(View.GONE);
                playControlView.hidePlayImage();
                break;
            case VideoPlayer.STATE_PREPARED:
                // The progress timer starts when the player is prepared, not when it starts
                // playing, and it keeps running through pause and buffering.
                startProgressTimer();
                break;
            case VideoPlayer.STATE_PLAYING:
                setLoadingShow(false);
                tipView.setVisibility(View.GONE);
                setPlayControlStatus(true);
                // Playing and buffering-while-playing arm the auto-hide. Paused states cancel it,
                // so controls stay visible while paused.
                scheduleAutoHide();
                break;
            case VideoPlayer.STATE_PAUSED:
                setLoadingShow(false);
                setPlayControlStatus(false);
                cancelHideTimer();
                break;
            case VideoPlayer.STATE_BUFFERING_PLAYING:
                setLoadingShow(true);
                tipView.setVisibility(View.GONE);
                setPlayControlStatus(true);
                scheduleAutoHide();
                break;
            case VideoPlayer.STATE_BUFFERING_PAUSED:
                setLoadingShow(true);
                setPlayControlStatus(false);
                cancelHideTimer();
                break;
            case VideoPlayer.STATE_COMPLETED:
                stopProgressTimer();
                setTopBottomVisible(false);
                setLoadingShow(false);
                coverImage.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                // Without a download listener, the play image shows and the replay text is hidden.
                // With one, the replay text takes its place.
                if (downloadClickListener == null) {
                    setPlayControlStatus(false);
                    playControlView.showPlayImage();
                    playControlView.hideReplayText();
                } else {
                    playControlView.hidePlayImage();
                    playControlView.showReplayText();
                }
                if (player.isLive()) {
                    player.exitLiveMode();
                }
                if (player.isLoading()) {
                    player.cancelLoading();
                }
                if (player.isAutoPlay() && showInMini) {
                    navigatorView.showBackButton();
                    navigatorView.setVisibility(View.VISIBLE);
                }
                break;
            // State 8 only shows the tip panel with its message and a continue button. Timers,
            // controls and spinner are left unchanged.
            case 8:
                tipView.setContentText("使用非WiFi网络播放，将产生流量费用");
                tipView.setBtnText("继续播放");
                tipView.setVisibility(View.VISIBLE);
                break;
            case 9:
                // Unlike the error state, this cancels only the hide timer and leaves the progress
                // timer running.
                cancelHideTimer();
                setTopBottomVisible(false);
                setLoadingShow(false);
                tipView.setContentText("加载失败，请检查网络");
                tipView.setBtnText("点击重试");
                tipView.setVisibility(View.VISIBLE);
                if (player.isAutoPlay() && showInMini) {
                    navigatorView.showBackButton();
                    navigatorView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Puts the overlay back to its look before playback: timers stopped, progress zero, cover and
     * navigator shown without title or back button, and the bar, spinner and tip hidden.
     */
    public void reset() {
        topBottomVisible = false;
        stopProgressTimer();
        cancelHideTimer();
        controlBar.updateProgress(0, 0);
        playControlView.showPlayImage();
        setPlayControlStatus(false);
        playControlView.hideReplayText();
        coverImage.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.GONE);
        controlBar.setScreenStatus(false);
        navigatorView.setVisibility(View.VISIBLE);
        navigatorView.hideBackButton();
        navigatorView.hideTitle();
        loadingView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
    }

    public ImageView getCoverImageView() {
        ImageView coverImageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImageView.setLayoutParams(layoutParams);
        return coverImageView;
    }

    public int getVideoForceHeight() {
        return videoForceHeight;
    }

    public void initDisplay(Context context) {
        PlayerUtils.exitFullScreen(context);
    }

    public void initScreenMetrics(Context context) {
        PlayerUtils.enterFullScreen(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Waits 500 ms after attach before asking the player to show its controller, and does
        // nothing if no player has been set by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.showController();
                }
            }
        }, 500);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any exception from the parent's intercept logic is swallowed, and the event is reported
        // as not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the controls from hiding while the user drags.
        cancelHideTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // hideController is called here when the player is started or paused, before the seek.
        if (this.player.isStarted() || this.player.isPaused()) {
            this.player.hideController();
        }
        // Maps the 0–100 bar position to milliseconds. For example, with a duration of 200000 and
        // progress 40, the seek goes to 80000.
        this.player.seekTo((int) (this.player.getDuration() * seekBar.getProgress() / 100.0f));
        scheduleAutoHide();
    }

    /**
     * Lifecycle calls go to the bar and the navigator, each skipped if null.
     */
    @Override
    public void onPause() {
        if (this.controlBar != null) {
            this.controlBar.onPause();
        }
        if (this.navigatorView != null) {
            this.navigatorView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (this.controlBar != null) {
            this.controlBar.onResume();
        }
        if (this.navigatorView != null) {
            this.navigatorView.onResume();
        }
    }

    @Override
    public void onStop() {
        if (this.controlBar != null) {
            this.controlBar.onStop();
        }
        if (this.navigatorView != null) {
            this.navigatorView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (this.controlBar != null) {
            this.controlBar.onDestroy();
        }
        if (this.navigatorView != null) {
            this.navigatorView.onDestroy();
        }
    }

    public void setDownloadListener(OnClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    public abstract ProgressBar getLoadingView();

    public abstract BottomControlBar getVideoPlayerControllerBar();

    public abstract BaseNavigatorView getVideoPlayerControllerNavigatorView();

    public abstract void loadImage(String url, ImageView imageView);

    public void setImage(int resId) {
        this.coverImage.setImageResource(resId);
    }

    public void setImage(String url) {
        loadImage(url, this.coverImage);
    }

    public void setOnBackInNormalListener(OnClickListener backListener) {
        this.backClickListener = backListener;
    }

    /**
     * Keeps the center play control and the bar's own indicator in step.
     */
    public void setPlayControlStatus(boolean play) {
        this.playControlView.setPlayControlStatus(play);
        this.controlBar.setPlayControlStatus(play);
    }

    public void setShowInMini(boolean show) {
        this.showInMini = show;
    }

    public void setTitle(String title) {
        this.navigatorView.setTitle(title);
    }

    /**
     * Live mode shows title and back button. Mini view hides the title and shows the back button.
     * Otherwise the navigator is always hidden, whatever visible is.
     */
    public void setTopBottomVisible(boolean visible) {
        this.navigatorView.showTitle();
        if (this.player.isLive()) {
            this.navigatorView.showBackButton();
            this.navigatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (this.showInMini) {
            this.navigatorView.hideTitle();
            this.navigatorView.showBackButton();
            this.navigatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            this.navigatorView.setVisibility(View.GONE);
        }
        if (visible) {
            // When shown, the play image appears only if the spinner is not visible, which matches
            // setLoadingShow.
            if (this.loadingView.getVisibility() == View.VISIBLE) {
                this.playControlView.hidePlayImage();
            } else {
                this.playControlView.showPlayImage();
            }
        } else {
            this.playControlView.hidePlayImage();
        }
        // While paused, the bar stays hidden even when visible is true.
        if (this.player.isPaused()) {
            this.controlBar.setVisibility(View.GONE);
        } else {
            this.controlBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        this.topBottomVisible = visible;
        if (visible) {
            // Auto-hide is armed only when showing the controls and the player is neither paused
            // nor started. Hiding always cancels it.
            if (!(this.player.isPaused() || this.player.isStarted())) {
                scheduleAutoHide();
            }
        } else {
            cancelHideTimer();
        }
    }

    public void setVideoForceHeight(int videoForceHeight) {
        this.videoForceHeight = videoForceHeight;
    }

    public void setVideoPlayer(VideoPlayerControl player) {
        this.player = player;
        // For a looping player, the back button and the bar are hidden right away, and the
        // navigator shows only in the mini view.
        if (this.player.isLooping()) {
            this.navigatorView.hideBackButton();
            this.navigatorView.setVisibility(this.showInMini ? View.VISIBLE : View.GONE);
            this.controlBar.setVisibility(View.GONE);
        }
    }

    public void setVoiceControlState(boolean state) {
        // The value is inverted before it reaches the bar, so true here shows voice off.
        this.controlBar.setVoiceStatus(!state);
    }

    /**
     * Checks run in priority order, so a looping player always restarts even if it also reports
     * playing.
     */
    public OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (player.isLooping()) {
                player.start();
            } else if (player.isPlaying() || player.isVideoReady()) {
                player.pause();
            } else if (player.isPaused() || player.isStarted()) {
                player.hideController();
            } else if (player.isMuted()) {
                player.resetPlayer();
                player.start();
            }
        }
    };

    /**
     * Does nothing unless the player is looping. Otherwise it starts the player, then either stops
     * playback with voice off when the manager has auto-play enabled, or calls exitFullScreen with
     * voice on.
     */
    public void toggleVoice() {
        if (this.player.isLooping()) {
            this.player.start();
            if (VideoPlayerManager.getInstance().isAutoPlayEnabled()) {
                this.player.stopPlayback();
                this.controlBar.setVoiceStatus(false);
                return;
            }
            this.player.exitFullScreen();
            this.controlBar.setVoiceStatus(true);
        }
    }

    public void toggleTopBottomVisible() {
        setTopBottomVisible(!topBottomVisible);
    }

    private void updateProgress() {
        long position = this.player.getCurrentPosition();
        long duration = this.player.getDuration();
        int bufferPercentage = this.player.getBufferPercentage();
        // Position becomes a whole percent of duration. For example, 30000 of 120000 gives 25. The
        // buffer percentage is passed through unchanged as secondary progress.
        this.controlBar.updateProgress((int) ((100.0f * ((float) position)) / ((float) duration)), bufferPercentage);
        this.controlBar.setPosition(position);
        this.controlBar.setDuration(duration);
    }
}

/*
 * Bottom control bar for the player that binds the play, time, full-screen, progress and voice
 * widgets from its own layout. It keeps two pieces of state across the playback lifecycle. The
 * first is a bottom padding that is cleared in onResume and restored in onDestroy. The second,
 * used only when hideUnFullScreen is set, is a resumed flag that setVisibility checks so the bar
 * stays GONE until onResume has run. The voice icon is refreshed from the auto-play setting each
 * time the bar is attached to a window.
 */
package player;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.ralrivia.danke.R;

import app.video.controller.AutoPlayHelper;
import app.video.controller.BottomControlBar;

/**
 * <p>
 * This class is video controller bar.
 *
 */
public class VideoControllerBar extends BottomControlBar {
    private boolean hideUnFullScreen;
    private int bottomPadding;
    private ImageButton mPlayView;
    private boolean resumed;
    private boolean supportFullScreen = true;
    
    public VideoControllerBar(Context context) {
        super(context);
        setBackgroundResource(R.drawable.shape_gradient_transparent_100_to_50);
    }
    
    @Override
    public void initViews() {
        // mPlayView is assigned only here, so setPlayControlOnClickListener and
        // setPlayControlStatus need this lookup to have run first.
        mPlayView = findViewById(R.id.layout_video_controller_bottom_pause);
        positionView = findViewById(R.id.layout_video_controller_time_current);
        durationView = findViewById(R.id.layout_video_controller_time_total);
        screenButton = findViewById(R.id.layout_video_controller_tolandscape);
        seekBar = findViewById(R.id.layout_media_controller_progress);
        voiceButton = findViewById(R.id.layout_video_controller_bottom_voice);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Bottom padding is removed while playback is resumed and put back in onDestroy.
        if (bottomPadding > 0) {
            setPadding(0, 0, 0, 0);
        }
        if (hideUnFullScreen) {
            resumed = true;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomPadding > 0) {
            setPadding(0, 0, 0, bottomPadding);
        }
        if (hideUnFullScreen) {
            resumed = false;
        }
    }
    
    @Override
    public void resetLayout() {
    
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean open = AutoPlayHelper.isAutoPlay();
        if (voiceButton != null) {
            // The icon is chosen opposite to isAutoPlay: auto-play on shows the close icon.
            voiceButton.setImageResource(open ? R.drawable.icon_voice_close : R.drawable.icon_voice_open);
        }
        
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    public void setIsSupportFullScreen(boolean isSupportFullScreen) {
        supportFullScreen = isSupportFullScreen;
        // INVISIBLE rather than GONE keeps the button's space in the row.
        if (screenButton != null) {
            screenButton.setVisibility(isSupportFullScreen ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    public void setPaddingBottom(int bottom) {
        bottomPadding = bottom;
        // The value is stored and applied at once unless resumed is true; onDestroy applies it
        // again later.
        if (bottomPadding > 0 && !resumed) {
            setPadding(0, 0, 0, bottomPadding);
        }
    }
    
    @Override
    public void onPlayCompleted() {
    
    }
    
    public void setPlayControlOnClickListener(OnClickListener onClickListener) {
        mPlayView.setOnClickListener(onClickListener);
    }
    
    @Override
    public void setPlayControlStatus(boolean playing) {
        mPlayView.setSelected(playing);
    }
    
    @Override
    public void setScreenStatus(boolean isFullScreen) {
        screenButton.setSelected(isFullScreen);
    }
    
    public void setUnFullScreenHide(boolean hideUnFullScreen) {
        this.hideUnFullScreen = hideUnFullScreen;
    }
    
    public void setVisibility(int visibility) {
        // While hideUnFullScreen is on and onResume has not run, every requested visibility
        // becomes GONE.
        if (hideUnFullScreen && !resumed) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
    
    @Override
    public void setVoiceStatus(boolean isOpen) {
        if (voiceButton != null) {
            voiceButton.setImageResource(isOpen ? R.drawable.icon_voice_open : R.drawable.icon_voice_close);
        }
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.layout_video_controller;
    }
    
}

/*
 * Abstract bottom bar for the video controls. The constructor inflates a layout chosen by the
 * subclass into this bar and then lets the subclass bind its views. The shared setters then pass
 * progress, times and click listeners to whichever of those views were bound. Play, fullscreen,
 * voice and completion visuals are left to subclasses, and the lifecycle callbacks do nothing
 * here.
 */
package app.video.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class BottomControlBar extends LinearLayout implements FileUtil.ControlVisibilityListener {
    public View rootView;
    public ImageView screenButton;
    public SeekBar seekBar;
    public TextView positionView;
    public TextView durationView;
    public ImageView voiceButton;

    public BottomControlBar(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        // Because the layout is attached to this bar, the inflater returns the bar itself, so
        // rootView is this bar. initViews runs from inside the constructor, so subclass field
        // initializers have not yet run when it is called.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        initViews();
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    /**
     * Each setter checks its view for null because initViews may leave any of them unbound, in
     * which case the call does nothing. Progress is on the 0–100 scale that VideoPlayerView uses.
     */
    public void updateProgress(int progress, int secondaryProgress) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(secondaryProgress);
            seekBar.setProgress(progress);
        }
    }

    public void setDuration(long duration) {
        if (durationView != null) {
            durationView.setText(PlayerUtils.formatTime(duration));
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }
    }

    public void setPosition(long position) {
        if (positionView != null) {
            positionView.setText(PlayerUtils.formatTime(position));
        }
    }

    public abstract void setPlayControlStatus(boolean play);

    public abstract void onPlayCompleted();

    public abstract void resetLayout();

    public void setScreenOnClickListener(OnClickListener onClickListener) {
        if (screenButton != null) {
            screenButton.setOnClickListener(onClickListener);
        }
    }

    public abstract void setScreenStatus(boolean fullscreen);

    public void setVoiceOnClickListener(OnClickListener onClickListener) {
        if (voiceButton != null) {
            voiceButton.setOnClickListener(onClickListener);
        }
    }

    public abstract void setVoiceStatus(boolean voiceOn);

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}

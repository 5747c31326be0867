/*
 * Player view that gives the base player its own controller and navigator bars and forwards
 * settings to them. The bars are built in the factory overrides, so values set earlier are kept in
 * fields (paddingBottom, hideUnFullScreen) and applied when a bar is created. Later calls also
 * push the value to the bar that already exists. When isFullScreen is false and the context is an
 * Activity, system UI flags are set on the window's decor view. Cover images are centre-cropped
 * and loaded with a gray fallback.
 */
package player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.version.info.AppInfo;
import app.image.glide.ImageLoader;
import app.video.controller.BaseNavigatorView;
import app.video.controller.BottomControlBar;

/**
 * <p>
 * This class is video view, you can custom video title bar and video controller bar.
 *
 */
public class VideoPlayerView extends app.video.controller.VideoPlayerView {
    
    private boolean hideUnFullScreen;
    private VideoNavigatorBar videoNavigatorBar;
    private VideoControllerBar videoControllerBar;
    private int paddingBottom;
    private boolean isFullScreen = true;
    
    public VideoPlayerView(Context context) {
        super(context);
    }
    
    @Override
    public BottomControlBar getVideoPlayerControllerBar() {
        // A new bar is built on every call and replaces the stored reference, so later setters
        // reach only the newest bar.
        videoControllerBar = new VideoControllerBar(getContext());
        videoControllerBar.setPlayControlOnClickListener(playClickListener);
        videoControllerBar.setPaddingBottom(paddingBottom);
        return videoControllerBar;
    }
    
    @Override
    public BaseNavigatorView getVideoPlayerControllerNavigatorView() {
        videoNavigatorBar = new VideoNavigatorBar(getContext());
        videoNavigatorBar.setUnFullScreenHide(hideUnFullScreen);
        return videoNavigatorBar;
    }
    
    @Override
    public void initDisplay(Context context) {
        // isFullScreen defaults to true, so this branch and the one in initScreenMetrics run only
        // after setFullScreen(false).
        if (!isFullScreen && context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
    
    @Override
    public ProgressBar getLoadingView() {
        return null;
    }
    
    @Override
    public void loadImage(String imgUrl, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithOptions(imgUrl, imageView, ImageLoader.grayFallbackOptions());
    }
    
    @Override
    public void initScreenMetrics(Context context) {
        if (!isFullScreen && context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
    
    
    public void setControlBarPaddingBottom(int bottom) {
        paddingBottom = bottom;
        if (videoControllerBar != null) {
            videoControllerBar.setPaddingBottom(bottom);
        }
    }
    
    public void setEntitySimpleAppInfoBean(AppInfo entitySimpleAppInfoBean) {
        // Unlike the other setters this has no null check, so the navigator bar must already have
        // been created.
        videoNavigatorBar.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
    }
    
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }
    
    public void setIsSupportFullScreen(boolean isSupportFullScreen) {
        // Only an existing bar is updated; unlike padding, the value is not stored for bars
        // created later.
        if (videoControllerBar != null) {
            videoControllerBar.setIsSupportFullScreen(isSupportFullScreen);
        }
    }
    
    public void setUnFullScreenHide(boolean hideFullscreen) {
        this.hideUnFullScreen = hideFullscreen;
        if (videoNavigatorBar != null) {
            videoNavigatorBar.setUnFullScreenHide(hideFullscreen);
        }
    }
    
}

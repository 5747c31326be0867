/*
 * A TextureView that sizes itself to the aspect ratio passed to setVideoSize. Landscape videos,
 * wider than tall, get their height raised to at least 200dp and to forceHeight when set, then a
 * matching width, both exact. Other videos keep the given height and get a width derived from it.
 */
package app.video.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoTextureView extends TextureView {

    /**
     * 视频宽
     */
    private int videoWidth;

    /**
     * 视频高
     */
    private int videoHeight;

    /**
     * 是否全屏
     */
    private boolean isFullScreen;
    private int forceHeight;
    private boolean isLandscape;
    /**
     * This field is static, so all instances share it and each constructor recomputes it from its
     * own context.
     */
    private static int defaultMinHeight;


    public VideoTextureView(Context context) {
        super(context);
        initDefaults();
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    private void initDefaults() {
        defaultMinHeight = PlayerUtils.dpToPx(getContext(), 200f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            VideoLog.logDebug("VideoPlayer mTextureView onMeasure before width: " + width + "; height: " + height + "; isVideoScreenLandscape: " + isLandscape + "; mVideoWidth: " + videoWidth + "; mVideoHeight: " + videoHeight);
            if (isLandscape) {
                // 高度不低于默认最小高度和强制高度
                height = height < defaultMinHeight ? defaultMinHeight : height;
                if (forceHeight > 0) {
                    height = height < forceHeight ? forceHeight : height;
                }
                // Example: a 1920x1080 video, a 300px height spec and a 400px minimum give height
                // 400 and width 400*1920/1080 = 711, truncated by int division.
                width = height * videoWidth / videoHeight;
                VideoLog.logMulti("VideoPlayer mTextureView onMeasure videoWith: ", width, " videoHeight:", height);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                // Example: a 720x1280 video at height 1000 gives width 562, and the height spec
                // passes through unchanged.
                width = height * videoWidth / videoHeight;
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        } catch (Exception ex) {
            // Before setVideoSize runs, videoHeight is 0 and the division throws
            // ArithmeticException, so measuring falls back to the given specs.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        VideoLog.logMulti("VideoPlayer", "mTextureView setVideoScreenLandscape videoWidth: " + videoWidth + "; videoHeight: " + videoHeight);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.isLandscape = videoWidth > videoHeight;
        requestLayout();
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * 设置横屏视频纹理高度不能低于该值
     * @param surfaceHeight 需要拉伸的高度
     *
     */
    public void setVideoForceHeight(int surfaceHeight) {
        // There is no requestLayout here, so the value takes effect on the next measure pass, and
        // only for landscape videos when it is above 0.
        this.forceHeight = surfaceHeight;
    }
}

/*
 * Player view that supplies an ImageTextCardView as its top navigator and returns null for both
 * the bottom control bar and the loading view. Its loadImage does nothing, so calling it leaves
 * the image view unchanged.
 */
package app.video.controller;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 默认播放器工厂
 *
 */

public class DefaultPlayerView extends VideoPlayerView {

    public DefaultPlayerView(Context context) {
        super(context);
    }

    @Override
    public BaseNavigatorView getVideoPlayerControllerNavigatorView() {
        return new ImageTextCardView(getContext());
    }

    @Override
    public BottomControlBar getVideoPlayerControllerBar() {
        return null;
    }

    @Override
    public ProgressBar getLoadingView() {
        return null;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {

    }
}

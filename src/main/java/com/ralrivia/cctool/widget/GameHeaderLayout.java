/*
 * Header that shows a config's static banner as a cover image and, when the config also has a
 * banner video, a video player whose controller is built here. onFinishInflate must run first: it
 * looks up the child views and wires the controller, and setConfig relies on those fields.
 * setConfig then sets each child's visibility based on the config.
 */
package com.ralrivia.cctool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivia.danke.R;

import app.tool.config.GameToolConfig;
import app.common.util.DensityUtils;
import app.image.glide.ImageLoader;
import app.video.controller.VideoPlayer;
import player.FitImageView;

public class GameHeaderLayout extends ConstraintLayout {
    private View frameView;
    private ImageView coverImage;
    private FitImageView videoController;
    private VideoPlayer videoPlayer;
    private View marginView;
    private int clickCount = 0;

    public GameHeaderLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        frameView = findViewById(R.id.layout_game_header_frame);
        videoPlayer = findViewById(R.id.layout_game_header_video);
        coverImage = findViewById(R.id.layout_game_header_cover);
        marginView = findViewById(R.id.layout_game_header_margin);

        // The player type value is passed through unchanged.
        videoPlayer.setPlayerType(111);

        videoController = new FitImageView(getContext());
        // The video height is scaled to the screen width at a 660:1080 ratio, multiplying before
        // dividing so integer division loses little; a 1080 px wide screen gives 660 px.
        videoController.setVideoForceHeight(DensityUtils.getScreenWidth() * 660 / 1080);
        videoController.setFullScreen(false);
        videoController.setEntitySimpleAppInfoBean(null);
        videoController.setShowInMini(true);
        videoController.setUnFullScreenHide(true);
        videoController.setControlBarPaddingBottom(DensityUtils.dpToPx(15.0F));

        // The controller is attached only after all of its options are set.
        videoPlayer.setController(videoController);

        // Counts taps on this child and resets the count to zero once it reaches ten.
        findViewById(R.id.layout_game_header_tt).setOnClickListener(view -> {
            clickCount++;
            if (clickCount >= 10) {
                clickCount = 0;
            }
        });
    }

    public void setConfig(GameToolConfig config) {
        // With no config or no static banner, the whole header collapses; the margin view is
        // INVISIBLE rather than GONE, so it still takes up its space.
        if (config == null || !config.hasStaticBanner()) {
            frameView.setVisibility(GONE);
            videoPlayer.setVisibility(GONE);
            coverImage.setVisibility(GONE);
            marginView.setVisibility(INVISIBLE);
        } else {
            coverImage.setVisibility(VISIBLE);
            marginView.setVisibility(GONE);

            frameView.setVisibility(VISIBLE);

            // The player is set up only when a video exists, and the banner image doubles as the
            // controller's image.
            if (config.hasStaticBannerVideo()) {
                videoController.setImage(config.staticBanner);
                videoPlayer.setVisibility(VISIBLE);
                videoPlayer.setUp(config.staticBannerVideo, null);
            } else {
                videoPlayer.setVisibility(GONE);
            }

            // The cover image is loaded whether or not a video is shown, with a gray fallback if
            // the load fails.
            ImageLoader.loadWithOptions(config.staticBanner, coverImage, ImageLoader.grayFallbackOptions());
        }
    }
}

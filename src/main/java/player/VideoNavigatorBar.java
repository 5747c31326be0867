/*
 * Top title bar for the player, in which one text view serves as both the title and the back
 * button. Like the controller bar, it forces itself GONE through setVisibility while
 * hideUnFullScreen is set and onResume has not yet run. onDestroy clears that flag and resets all
 * padding to 0.
 */
package player;

import android.content.Context;

import com.ralrivia.danke.R;

import app.version.info.AppInfo;
import app.video.controller.BaseNavigatorView;

/**
 * <p>
 * This class is a video title bar.
 */
public class VideoNavigatorBar extends BaseNavigatorView {
    
    private AppInfo entitySimpleAppInfoBean;
    private boolean resumed;
    
    private boolean hideUnFullScreen;
    
    public VideoNavigatorBar(Context context) {
        super(context);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (hideUnFullScreen) {
            resumed = true;
        }
    }
    
    @Override
    public void initViews() {
        titleText = findViewById(R.id.layout_video_controller_title);
        // Both base-class fields point at the same view.
        backButton = titleText;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hideUnFullScreen) {
            resumed = false;
        }
        setPadding(0, 0, 0, 0);
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.layout_video_navigator;
    }
    
    public void setEntitySimpleAppInfoBean(AppInfo entitySimpleAppInfoBean) {
        this.entitySimpleAppInfoBean = entitySimpleAppInfoBean;
        // The info object is stored and the title is set to empty text; titleText must already
        // have been assigned by initViews.
        titleText.setText("");
    }
    
    public void setUnFullScreenHide(boolean hideFullscreen) {
        this.hideUnFullScreen = hideFullscreen;
    }
    
    public void setVisibility(int visibility) {
        if (hideUnFullScreen && !resumed) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
    
}

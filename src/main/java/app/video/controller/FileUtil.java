/*
 * Holds only a nested listener interface with pause, resume, stop and destroy callbacks.
 */
package app.video.controller;

public class FileUtil {

    /**
     * 随页面生命周期显示、隐藏播放器控制栏
     */
    public interface ControlVisibilityListener {
        void onPause();

        void onResume();

        void onStop();

        void onDestroy();
    }
}

/*
 * Static shortcuts to the in-memory auto-play flag on the shared AutoPlaySettings instance.
 */
package app.video.controller;

public class AutoPlayHelper {
    public static void setAutoPlay(boolean silence) {
        AutoPlaySettings.getInstance().setEnabled(silence);
    }

    public static boolean isAutoPlay() {
        return AutoPlaySettings.getInstance().isEnabled();
    }
}

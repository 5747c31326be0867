/*
 * Keeps auto-play state in two independent places: an in-memory flag on a lazily created
 * singleton, defaulting to true, and a boolean in the private SharedPreferences file auto_play,
 * defaulting to false. Nothing here copies one into the other, so getInstance().isEnabled() and
 * isAutoPlay(context) can disagree.
 */
package app.video.controller;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoPlaySettings {

    private static final String PREF_AUTO_PLAY = "auto_play";
    private boolean autoPlayEnabled = true;


    private static LazyValue<AutoPlaySettings> SINGLETON_HOLDER = new LazyValue<AutoPlaySettings>() {
        @Override
        public AutoPlaySettings create() {
            return new AutoPlaySettings();
        }
    };

    public static void setAutoPlay(Context context, boolean isAutoPlay) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_AUTO_PLAY, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, while later reads through the same
        // SharedPreferences see the new value at once.
        prefs.edit().putBoolean(PREF_AUTO_PLAY, isAutoPlay).apply();
    }

    public static boolean isAutoPlay(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_AUTO_PLAY, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_AUTO_PLAY, false);
    }

    public static AutoPlaySettings getInstance() {
        return SINGLETON_HOLDER.get();
    }

    public boolean isEnabled() {
        return autoPlayEnabled;
    }

    public void setEnabled(boolean silence) {
        this.autoPlayEnabled = silence;
    }

}

/*
 * Singleton timer that adds up trial time across sessions, and reads include any segment still
 * running. All methods that touch startedAt are synchronized on the instance. A startedAt of -1
 * means stopped.
 */
package app.trial;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.ralrivia.cctool.app.App;

/**
 * 累计试用时长：start 开始计时，stop 把本段时长计入总时长
 */
public class TrialTimer {
    private static final String KEY_ELAPSED = "trial_elapsed_ms";
    private static final TrialTimer instance = new TrialTimer();
    private long startedAt = -1;

    public static TrialTimer getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return App.getAppInstance().getPreferences();
    }

    public synchronized void start() {
        // Calling start while running keeps the first start time.
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stop() {
        if (startedAt >= 0) {
            // Example: a stored 5000 ms plus a running 3000 ms segment writes 8000, then returns
            // to the stopped state.
            preferences().edit().putLong(KEY_ELAPSED, elapsedMillis()).apply();
            startedAt = -1;
        }
    }

    public synchronized long getElapsedSeconds() {
        return elapsedMillis() / 1000;
    }

    private long elapsedMillis() {
        long total = preferences().getLong(KEY_ELAPSED, 0);
        // elapsedRealtime keeps counting during deep sleep, so a running segment includes time the
        // device slept.
        return startedAt < 0 ? total : total + SystemClock.elapsedRealtime() - startedAt;
    }
}

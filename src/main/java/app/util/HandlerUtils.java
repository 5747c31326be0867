/*
 * Wraps Android Handler calls so that a null handler is silently ignored. It runs a Runnable
 * inline or hands it to another thread depending on whether the caller is on the main looper. The
 * send and post helpers funnel into their delayed variants with a zero delay.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrivia.cctool.app.App;

import app.core.common.util.thread.ThreadPoolManager;

public class HandlerUtils {

    public static final void sendEmptyMessage(Handler handler, int what) {
        sendEmptyMessageDelayed(handler, what, 0L);
    }

    public static final void removeAllCallbacks(Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }

    }

    public static final void sendMessageDelayed(Handler handler, Message msg, long delayMillis) {
        if (handler != null) {
            handler.sendMessageDelayed(msg, delayMillis);
        }

    }

    /**
     * Runs inline on the main thread; otherwise posts to mainHandler, and the work is dropped if
     * that handler is null.
     */
    public static void runOnMainThread(Handler mainHandler, Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            post(mainHandler, r);
        }

    }

    public static final void removeCallback(Handler handler, Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

    }

    /**
     * From the main thread the work goes to the shared cached pool; from any other thread it runs
     * synchronously on the calling thread.
     */
    public static void runInBackground(Runnable r) {
        if (isMainThread()) {
            ThreadPoolManager.getInstance().executeCached(r);
        } else {
            r.run();
        }

    }

    public static final void sendEmptyMessageDelayed(Handler handler, int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }

    }

    public static final void postDelayed(Handler handler, Runnable runnable, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(runnable, delayMillis);
        }

    }

    public static final void post(Handler handler, Runnable runnable) {
        postDelayed(handler, runnable, 0L);
    }

    public static final void clearHandler(Handler handler) {
        removeAllCallbacks(handler);
    }

    public static final void removeMessages(Handler handler, int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }

    }

    public static boolean isMainThread() {
        // Compares loopers, so a background thread without a looper gets null from myLooper and
        // returns false.
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    public static void runOnUiThread(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            // Unlike runOnMainThread, the off-main path posts through the App instance instead of
            // a caller-supplied handler.
            App.getAppInstance().post(r);
        }

    }

    public static final Message obtainMessage(int what, int arg1, int arg2) {
        // Builds a new Message with new instead of Message.obtain, so it does not come from the
        // shared message pool.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        return msg;
    }
}

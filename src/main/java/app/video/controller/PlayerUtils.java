/*
 * Static helpers for the video player: setting or clearing the window fullscreen flag on the
 * Activity behind a Context, reading the screen width in pixels, converting dp to pixels and
 * formatting a millisecond duration as clock text.
 */
package app.video.controller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.Formatter;
import java.util.Locale;

public class PlayerUtils {

    public static void enterFullScreen(Context context) {
        // Precondition: the context must be an Activity or must wrap one, because otherwise
        // getActivity returns null.
        Activity activity = getActivity(context);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void exitFullScreen(Context context) {
        Activity activity = getActivity(context);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        else if (context instanceof ContextWrapper) {
            // Unwraps ContextWrapper layers recursively; for example, a ContextThemeWrapper around
            // an Activity yields that Activity.
            return getActivity(((ContextWrapper)context).getBaseContext());
        }
        return null;
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by the display density, so 16dp at density 2.0 gives 32, and the cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }


    public static String formatTime(long totalMs) {
        // Zero, negative values and values of one full day or more all render as 00:00.
        if (totalMs <= 0 || totalMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = totalMs / 1000;
        // 秒
        long seconds = totalSeconds % 60;
        // 分钟
        long minutes = (totalSeconds / 60) % 60;
        // 小时
        long hour = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        // A new builder on each call keeps text from an earlier call from being appended.
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());

        String time;
        // Hours appear only when nonzero and are not padded, so 3,725,000 ms gives 1:02:05 while
        // 125,000 ms gives 02:05.
        if (hour > 0) {
            time = mFormatter.format("%d:%02d:%02d", hour, minutes, seconds).toString();
        }
        else {
            time = mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
        return time;
    }
}

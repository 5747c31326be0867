/*
 * Checks whether a Context still belongs to a live Activity, which it finds through
 * PlayerUtils.getActivity; the other methods are aliases or inverses of getActivity and isAlive,
 * plus one span helper.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import app.video.controller.PlayerUtils;

/**
 * Activity 与 Context 的判断工具
 */
public class ActivityUtil {

    public static Activity getActivity(Context context) {
        return PlayerUtils.getActivity(context);
    }

    /**
     * Falls back to the given context when no Activity is found, so the result is null only when
     * context itself is null.
     */
    public static Context unwrap(Context context) {
        Activity activity = getActivity(context);
        return activity != null ? activity : context;
    }

    public static Context unwrapContext(Context context) {
        return unwrap(context);
    }

    /**
     * When no Activity is found, any non-null context counts as alive.
     */
    public static boolean isAlive(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return context != null;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isFinishing(Context context) {
        Activity activity = getActivity(context);
        return activity != null && activity.isFinishing();
    }

    /**
     * Also true when no Activity is found and context is null, since isAlive is false in that
     * case.
     */
    public static boolean isActivityDestroyed(Context context) {
        return !isAlive(context);
    }

    public static boolean isContextValid(Context context) {
        return isAlive(context);
    }

    /**
     * Exclusive-exclusive means text inserted at either edge of the range is not covered by the
     * span.
     */
    public static void setSpan(Spannable text, Object span, int start, int end) {
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

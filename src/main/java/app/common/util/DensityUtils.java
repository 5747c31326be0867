/*
 * Converts values between sp, dp and pixels, and reports the screen size, using the display
 * metrics of the application context. The metrics object and both screen dimensions are read once,
 * stored in static fields and then reused on later calls.
 */
package app.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ralrivia.cctool.app.App;

public class DensityUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static DisplayMetrics displayMetrics;

    /**
     * Initialised when the class loads, so App.getAppInstance() must already return the
     * application before any method here is first used.
     */
    public static Context appContext = App.getAppInstance();

    public static float spToPx(float value) {
        return value * getDisplayMetrics().scaledDensity;
    }

    public static float pxToSp(float pixel) {
        final float density = getDisplayMetrics().scaledDensity;
        return pixel / density;
    }

    public static int getScreenWidth() {
        // Zero means the width has not been read yet; after the first read the stored value is
        // returned.
        if (screenWidth == 0) {
            screenWidth = getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public static int pxToDp(float pixel) {
        final float density = getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest integer: at density 2.75, 100 px
        // gives 36.36 + 0.5 = 36.86, which becomes 36 dp.
        return (int) (pixel / density + 0.5f);
    }

    public static int dpToPx(float dip) {
        // With the same rounding, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null)
            displayMetrics = appContext.getResources()
                    .getDisplayMetrics();
        return displayMetrics;
    }
}

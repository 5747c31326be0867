/*
 * Builds a clockwise rounded-rectangle Path in which only the corners whose bits are set in
 * roundType get radii; createRoundPath uses equal x and y radii.
 */
package app.util;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * 圆角路径；roundType 为圆角位掩码：1 左上、2 右上、4 右下、8 左下，15 为四角
 */
public class PathShapes {

    public static Path createRoundPath(float left, float top, float right, float bottom, float radius, int roundType) {
        return roundRect(left, top, right, bottom, radius, radius, roundType);
    }

    public static Path roundRect(float left, float top, float right, float bottom, float rx, float ry, int roundType) {
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            // Corner i uses bit 1<<i and slots 2i and 2i+1 of the addRoundRect radii, in top-left,
            // top-right, bottom-right, bottom-left order. Example: roundType 5 gives
            // [rx,ry,0,0,rx,ry,0,0].
            if ((roundType & (1 << corner)) != 0) {
                radii[corner * 2] = rx;
                radii[corner * 2 + 1] = ry;
            }
        }
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        return path;
    }
}

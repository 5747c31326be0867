/*
 * Static bitmap helpers. Rounded scaling, grayscale and the watermarks each draw into a new
 * ARGB_8888 bitmap and leave the source unchanged. getDrawableColor reads the color of a solid
 * color drawable.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片与颜色效果
 */
public class BitmapEffects {

    public static int getDrawableColor(Drawable drawable, int defaultColor) {
        // Only ColorDrawable has a single color to read; any other drawable, or null, gives
        // defaultColor.
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        return defaultColor;
    }

    /**
     * 按 scale 缩放后切成 radius 圆角
     */
    public static Bitmap applyRound(Bitmap source, float scale, int radius) {
        // Rounding plus a floor of 1 keeps sizes valid, e.g. 3x5 at scale 0.1 becomes 1x1 instead
        // of 0 px wide.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Mask 15 is the same value as RoundedCornerTransformation.CornerType.ALL.
        new Canvas(result).drawPath(PathShapes.createRoundPath(0, 0, width, height, radius, 15), paint);
        return result;
    }

    public static Bitmap grayscale(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel to its gray luminance while keeping alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
    /**
     * 右下角加图片水印
     */
    public static Bitmap addWatermarkImage(Bitmap source, Bitmap mark) {
        // Returns the source itself when either bitmap is null, so the result is not always a
        // copy.
        if (source == null || mark == null) {
            return source;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        // The mark's right and bottom edges meet the result's; a mark larger than the source
        // starts at negative offsets and is clipped.
        new Canvas(result).drawBitmap(mark, result.getWidth() - mark.getWidth(), result.getHeight() - mark.getHeight(), null);
        return result;
    }

    /**
     * 左下角加文字水印，带描边色
     */
    public static Bitmap addWatermarkText(Bitmap source, String text, int color, int textSizePx, int strokeColor, boolean bold, int alpha) {
        if (source == null) {
            return null;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Text starts half a text size from the left, and its baseline sits half a text size above
        // the bottom, e.g. size 40 on a 600 px tall bitmap gives x 20 and y 580.
        float x = textSizePx / 2f;
        float y = result.getHeight() - textSizePx / 2f;
        // Stroke pass first, then the fill over it, so the outline shows only around the glyph
        // edges.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        // setColor resets alpha to the color's own, so alpha is set again after each setColor.
        paint.setAlpha(alpha);
        canvas.drawText(text, x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawText(text, x, y, paint);
        return result;
    }
}

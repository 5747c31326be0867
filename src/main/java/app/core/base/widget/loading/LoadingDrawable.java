/*
 * Draws a 270-degree arc that rotates while loading. setLoading schedules run through the
 * drawable's callback. Each run advances the angle by 10 degrees, redraws, and schedules itself
 * again about 16 ms later until loading is turned off. setSize sets both the intrinsic size and a
 * stroke width of one tenth of it.
 */
package app.core.base.widget.loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 加载中的旋转圆弧
 */
public class LoadingDrawable extends Drawable implements Runnable {
    private static final long FRAME_DELAY = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int size;
    private boolean loading;
    private float angle;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xff999999);
    }

    public void setSize(int size) {
        this.size = size;
        // Stroke is a tenth of size but at least 1 px, e.g. size 48 gives 4.8 px and size 5 gives
        // 1 px.
        paint.setStrokeWidth(Math.max(1, size / 10f));
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Removing any pending frame first keeps repeated setLoading(true) calls from starting a
        // second frame chain.
        unscheduleSelf(this);
        if (loading) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
        invalidateSelf();
    }

    @Override
    public void run() {
        // Modulo keeps the angle between 0 and 350, so after 36 frames it is back at 0.
        angle = (angle + 10) % 360;
        invalidateSelf();
        if (loading) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the bounds rather than
        // clipped at the edges.
        float inset = paint.getStrokeWidth() / 2;
        arcBounds.set(getBounds());
        arcBounds.inset(inset, inset);
        canvas.drawArc(arcBounds, angle, 270, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the arc stroke is painted.
        return PixelFormat.TRANSLUCENT;
    }
}

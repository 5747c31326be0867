/*
 * An indeterminate bar with diagonal stripes that scroll to the right. Each dispatchDraw renders
 * into an offscreen bitmap. It fills a rounded track in trackColor, draws stripe parallelograms
 * with SRC_IN so they show only over the track, and copies the bitmap to the screen. When the
 * point list is empty, which happens on the first draw and after a size change, it builds stripe
 * positions and schedules run(). run() shifts each stripe right by 2 px, moves any stripe that has
 * passed the right edge to the left of the leftmost one, reposts itself every 40 ms and
 * invalidates. In MODE_ROUND, onDraw also paints a gray filled, dark-outlined track underneath.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.util.DensityUtils;

public class StripeProgressView extends View implements Runnable {
    /**
     * MODE_DEFAULT or MODE_ROUND; only MODE_ROUND adds the gray track in onDraw and skips the
     * narrow-view sizing in dispatchDraw.
     */
    private int mode = MODE_DEFAULT;
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_ROUND = 2;
    /**
     * 轨道大小
     */
    private float strokeWidth = 0;
    private Bitmap buffer;
    /**
     * 间隔
     */
    private int stripeGap = 15;
    /**
     * 条纹宽度
     */
    private int stripeWidth = 30;
    private int cycleLength = 100;
    /**
     * Filled by dispatchDraw when empty, moved by run() and cleared by onSizeChanged; each Point's
     * x is the top-left corner of one stripe.
     */
    private final List<Point> stripePoints = Collections.synchronizedList(new ArrayList<Point>());

    private Paint stripePaint;
    private Xfermode xfermode;
    private int trackColor = 0xfff7bd42;
    /**
     * 左下角
     */
    private float stripeBottom;
    private RectF trackRect;
    private int stripeColor = 0xfffce5b3;

    private int measuredWidth;
    private int measuredHeight;

    public StripeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        stripePaint.setStrokeMiter(0);
        stripePaint.setDither(true);
        stripePaint.setAntiAlias(true);
        stripePaint.setColor(trackColor);
        stripePaint.setStrokeWidth(strokeWidth);
        // STROKE stays the stored style; dispatchDraw and onDraw switch to FILL and restore it, so
        // the MODE_ROUND outline is stroked.
        stripePaint.setStyle(Paint.Style.STROKE);
        stripePaint.setStrokeCap(Paint.Cap.ROUND);
        stripePaint.setFilterBitmap(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 每帧调度
     */
    private void scheduleNextFrame() {
        // Only the first frame waits 20 ms; run() then reposts itself at 40 ms.
        postDelayed(this, 20);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int w = getWidth();
        buffer = Bitmap.createBitmap(w,
                getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bufferCanvas = new Canvas(buffer);
        //绘制清空画布 确保整个背景是透明的
        bufferCanvas.drawColor(Color.TRANSPARENT,
                android.graphics.PorterDuff.Mode.CLEAR);

        Paint.Style style = stripePaint.getStyle();
        int saveColor = stripePaint.getColor();

        stripePaint.setColor(trackColor);
        stripePaint.setStyle(Paint.Style.FILL);
        RectF rectF;
        // With height 30 and strokeWidth 0: r = 15 and bottom = 30, a pill whose ends are
        // semicircles.
        int r = (int) ((getHeight() - strokeWidth) / 2);
        int bottom = (int) (getHeight() - strokeWidth);
        if (mode == MODE_ROUND) {
            rectF = new RectF(strokeWidth,
                    strokeWidth,
                    getWidth() - strokeWidth,
                    bottom);
        }
        else if (w < r * 2) {
            // A view narrower than it is tall gets radius w/2 and a track shrunk to 2r and
            // centered vertically: width 20, height 30 gives r 10, bottom 20, top 5, so the rect
            // is (0, 5, 20, 25).
            r = w / 2;
            int fullBottom = bottom;
            bottom = bottom / 2 > r ? r * 2 : bottom;
            int top = (fullBottom - bottom) / 2;
            // Keeps the right edge from falling left of the left edge when the view is narrower
            // than both strokes.
            w = w < strokeWidth * 2 ? (int) strokeWidth * 2 : w;
            rectF = new RectF(strokeWidth,
                    top + strokeWidth,
                    w - strokeWidth,
                    top + bottom);
        }
        else {
            rectF = new RectF(strokeWidth,
                    strokeWidth,
                    w - strokeWidth,
                    bottom);
        }

        bufferCanvas.drawRoundRect(rectF, r, r, stripePaint);
        // SRC_IN keeps stripe pixels only where the track already has alpha, so the stripes take
        // the track's rounded shape.
        stripePaint.setXfermode(xfermode);
        stripePaint.setColor(stripeColor);
        if (stripePoints.isEmpty()) {
            float innerWidth = getWidth() - strokeWidth * 2;

            // Inner width 300 with a 45 px pitch gives ceil(6.67) + 1 = 8; the loop runs to 8
            // inclusive, giving 9 points at 0, 45, … 360 that cover the slanted overhang.
            int lineCount = (int) Math.ceil(innerWidth * 1.0f / (stripeGap + stripeWidth)) + 1;
            for (int i = 0; i <= lineCount; i++) {
                Point point = new Point((stripeGap + stripeWidth) * i, 0);
                stripePoints.add(point);
            }
            scheduleNextFrame();
        }

        for (Point point : stripePoints) {
            Path path = new Path();
            path.moveTo(point.x, strokeWidth / 2);
            // run() reads this value to tell when a stripe has left the view, so it reflects the
            // height of the last draw.
            stripeBottom = bufferCanvas.getHeight() - strokeWidth / 2;
            // The bottom is shifted left by height/tan 60°: height 30 gives about 17.3 px, so each
            // stripe leans at 60° from the horizontal.
            path.lineTo((float) (point.x - stripeBottom / Math.tan(Math.toRadians(60))), stripeBottom);
            path.lineTo((float) (point.x - stripeBottom / Math.tan(Math.toRadians(60)) + stripeWidth), (bufferCanvas.getHeight() - strokeWidth / 2));
            path.lineTo((point.x + stripeWidth), strokeWidth / 2);
            path.close();
            bufferCanvas.drawPath(path, stripePaint);
        }

        //恢复颜色样式
        stripePaint.setColor(saveColor);
        stripePaint.setXfermode(null);
        stripePaint.setStyle(style);
        stripePaint.setColor(saveColor);
        //将计算出的Buffer位图绘制到画布
        canvas.drawBitmap(buffer, 0, 0, stripePaint);
        buffer.recycle();

    }

    public void setMax(int max) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.trackRect == null) {
            // Inset by half the stroke so the outline stroke stays inside the view.
            this.trackRect = new RectF(strokeWidth / 2,
                    strokeWidth / 2,
                    getWidth() - strokeWidth / 2,
                    getHeight() - strokeWidth / 2);
        }
        if (mode == MODE_ROUND) {
            int saveColor = stripePaint.getColor();
            stripePaint.setColor(Color.GRAY);
            Paint.Style style = stripePaint.getStyle();
            stripePaint.setStyle(Paint.Style.FILL);
            // Half the view height makes the ends of the track round.
            int r = getHeight() / 2;
            canvas.drawRoundRect(trackRect, r, r, stripePaint);
            stripePaint.setStyle(style);
            stripePaint.setColor(0xff333333);
            canvas.drawRoundRect(trackRect, r, r, stripePaint);
            stripePaint.setColor(saveColor);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureSize = MeasureSpec.getSize(widthMeasureSpec);
        if (measureMode == MeasureSpec.EXACTLY) {
            this.measuredWidth = measureSize;
        } else {
            // Without an exact width the view asks for 170dp plus horizontal padding, capped by
            // the AT_MOST size.
            int widthByDensity = getPaddingLeft() + getPaddingRight() + DensityUtils.dpToPx(170f);
            this.measuredWidth = measureMode == MeasureSpec.AT_MOST ? Math.min(widthByDensity, measureSize) : widthByDensity;
        }

        measureMode = MeasureSpec.getMode(heightMeasureSpec);
        measureSize = MeasureSpec.getSize(heightMeasureSpec);
        if (measureMode == MeasureSpec.EXACTLY) {
            this.measuredHeight = measureSize;
        } else {
            // Likewise the height defaults to 3dp plus vertical padding.
            int heightByDensity = getPaddingTop() + getPaddingBottom() + DensityUtils.dpToPx(3f);
            this.measuredHeight = measureMode == MeasureSpec.AT_MOST ? Math.min(heightByDensity, measureSize) : heightByDensity;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (stripePoints != null) {
            // An empty list makes the next dispatchDraw rebuild the stripe points for the new
            // width.
            stripePoints.clear();
        }
    }

    @Override
    public void run() {
        for (Point point : stripePoints) {
            //移到最左侧
            if (point.x - stripeBottom / Math.tan(Math.toRadians(60)) > getWidth()) {
                int index = 0;
                int min = stripePoints.get(index).x;
                for (int i = 1; i < stripePoints.size(); i++) {
                    min = Math.min(min, stripePoints.get(i).x);
                }
                // Placed one pitch left of the current minimum, e.g. a leftmost x of 0 gives -45;
                // points updated earlier in this pass count toward the minimum.
                point.x = min - stripeWidth - stripeGap;
            } else {
                // 2 px every 40 ms, about 50 px per second.
                point.x += 2;
            }

        }
        // Reposts before invalidating, so the next move is queued while the redraw paints the
        // current positions.
        postDelayed(this, 40);
        invalidate();
    }

    public StripeProgressView(Context context) {
        this(context, null);
    }

    public StripeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}

/*
 * A horizontal progress bar that fills a rounded bar from the left in proportion to progress/max
 * and draws a centered percentage label. onLayout caches the padded bar box, a corner radius of
 * half the padded height, and the text baseline. setProgress stores the values and invalidates.
 * onDraw then stretches the bar's right edge and formats the whole-number percentage. The bar is
 * painted with either a plain color or a tiled bitmap shader.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.StringDecoder;
import app.common.util.DensityUtils;

public class ProgressBarView extends View {
    private long progress;
    private long max;
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private int barWidth;
    private RectF barRect  = new RectF();
    private float textBaseline;

    public void setProgress(long progress, long max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(DensityUtils.dpToPx(13f));
        textPaint.setColor(0xff4862ed);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of 0 is treated as 100 so the divisions below have a nonzero divisor.
        long max = (this.max != 0)?this.max:100;
        // Long math, multiply first: barWidth 300, progress 45, max 180 gives 300*45/180 = 75 px.
        barRect.right = barRect.left + barWidth * progress/max;
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);

        // The percentage truncates, e.g. 45*100/180 = 25.
        String text = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), progress*100/max);
        canvas.drawText(text, (getWidth() - textPaint.measureText(text))/2, textBaseline, textPaint);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A radius of half the padded height makes both ends of the bar semicircular.
        cornerRadius = (getHeight() - getPaddingTop() - getPaddingBottom())/2.0f;
        barWidth  = getWidth() - getPaddingRight() - getPaddingLeft();
        barRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // ascent is negative, so this centers the glyph box: height 40, ascent -12, descent 3
        // gives (40+12)/2 - 1.5 = 24.5.
        textBaseline = (getHeight() - textPaint.ascent())/2.0f - textPaint.descent()/2;
    }

    public void setShaderColor(int color) {
        barPaint.setColor(color);
    }

    public void  setShaderResId(int imgId){
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(imgId);
        // The cast needs a BitmapDrawable resource. REPEAT tiles the bitmap along the bar; CLAMP
        // stretches its edge rows vertically.
        BitmapShader bitmapShader = new BitmapShader(bitmapDrawable.getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        barPaint.setShader(bitmapShader);
    }

    public void setShadowLayer(int color) {
        textPaint.setShadowLayer(0.7f, 0.7f, 0.7f, color);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }
}

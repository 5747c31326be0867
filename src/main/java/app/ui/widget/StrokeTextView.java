/*
 * A text view with a rounded outline, whose color, corner radius and stroke width come from styled
 * attributes. onLayout fits the outline to the view's bounds, and onDraw draws it at half alpha
 * while pressed before drawing the text over it.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import app.StyleableIds;

public class StrokeTextView extends TextView {

    /**
     * 画笔颜色
     */
    private int color;

    /**
     * 画笔
     */
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF bounds = new RectF();

    /**
     * 圆角半径
     */
    private float radius = 0f;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Styleable.StrokeTextView);
        // A color of 0 makes the outline fully transparent.
        color = a.getColor(0, 0);
        radius = a.getDimension(1, 0f);

        // Read as a dimension in pixels; a width of 0 gives the thinnest line the canvas can draw.
        float width = a.getDimension(2, 0f);
        a.recycle();
        strokePaint.setStrokeWidth(width);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isPressed()) {
            // ANDing with 0x80FFFFFF keeps only the top alpha bit: an opaque outline shows at
            // about half alpha, while one whose alpha is below 0x80 turns fully transparent.
            strokePaint.setColor(color & 0x80FFFFFF);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        } else {
            strokePaint.setColor(color);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline rect covers the whole view from its own origin, with padding ignored.
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
    }
}

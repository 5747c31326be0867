/*
 * A text view that draws horizontal divider lines at its top, its bottom or both. The line color,
 * width and position come from styled attributes, and setHidden turns the lines off without
 * changing the text.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.StyleableIds;

public class DividerView extends TextView {

    public static final short DIVIDER_TOP = 1;
    public static final short DIVIDER_BOTTOM = 2;
    public static final short DIVIDER_BOTH = 3;

    private float lineWidth = 1;

    private int lineColor = 0xffeeeeee;

    /**
     * The field starts as DIVIDER_BOTH, but the constructor always overwrites it, with
     * DIVIDER_BOTTOM when the attribute is absent.
     */
    private int position = DIVIDER_BOTH;

    private boolean hidden = false;

    private Paint linePaint = new Paint();

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Styleable.DividerView);
        lineColor = a.getColor(0, 0xffeeeeee);

        // Read in pixels, with 1 as the default.
        lineWidth = a.getDimensionPixelSize(1, 1);

        position = a.getInt(2, DIVIDER_BOTTOM);

        a.recycle();

        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
    }


    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hidden) {
            if (position == DIVIDER_TOP) {
                // Offsetting by half the width keeps the stroke inside the view: a 2 px line
                // centered at y = 1 covers 0 to 2.
                canvas.drawLine(0, lineWidth / 2, getWidth(), lineWidth / 2, linePaint);
            } else if (position == DIVIDER_BOTTOM) {
                canvas.drawLine(0, getHeight() - lineWidth / 2, getWidth(), getHeight() - lineWidth / 2, linePaint);
            } else if (position == DIVIDER_BOTH) {
                canvas.drawLine(0, lineWidth / 2, getWidth(), lineWidth / 2, linePaint);
                canvas.drawLine(0, getHeight() - lineWidth / 2, getWidth(), getHeight() - lineWidth / 2, linePaint);
            }
        }
    }
}

/*
 * A text view with a filled rounded-rect background, whose color and corner radius come from
 * styled attributes. onLayout sizes the rect to the view, and onDraw paints it at half alpha while
 * pressed before drawing the text over it.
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

public class RoundTextView extends TextView {

    /**
     * 背景色
     */
    private int bgColor;

    /**
     * 填充画笔
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF rect = new RectF();

    /**
     * 圆角半径
     */
    private float radius = 0f;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Styleable.RoundTextView);
        // A color of 0 draws a fully transparent background.
        bgColor = a.getColor(0, 0);
        radius = a.getDimension(1, 0f);

        a.recycle();

        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isPressed()) {
            // The mask keeps only the top alpha bit, so 0xFF3366CC becomes 0x803366CC while
            // pressed.
            paint.setColor(bgColor & 0x80FFFFFF);
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            paint.setColor(bgColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The background is painted first so the text lies on top of it.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The rect always spans the whole view from its own origin, with padding ignored.
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
    }
}

/*
 * A pill-shaped text view that fills its background with a normal color or a select color, chosen
 * from the pressed and selected states on every draw. Touch events set and clear the pressed state
 * themselves and redraw, and currentColor remembers the last non-pressed fill, so a press without
 * a select color shows that fill at half alpha.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import app.StyleableIds;

public class ColorSelectTextView extends TextView {

    /**
     * 正常背景色
     */
    private int normalColor;

    /**
     * 选择背景色
     */
    private int selectColor;

    /**
     * 当前背景色
     */
    private int currentColor;

    /**
     * 填充画笔
     */
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF bounds = new RectF();

    public ColorSelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Styleable.ColorSelectTextView);
        normalColor = a.getColor(0, 0);
        selectColor = a.getColor(1, 0);

        a.recycle();

        // currentColor is still 0 at this point; onDraw sets the real fill color before each draw.
        fillPaint.setColor(currentColor);

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isPressed()) {
            if (selectColor != 0) {
                // ORing in 0xFF << 24 forces full alpha, so 0x123456 becomes 0xFF123456.
                fillPaint.setColor((0xFF << 24) | selectColor);
            } else {
                // The mask keeps only the top alpha bit, so 0xFF3366CC becomes 0x803366CC, about
                // half transparent.
                fillPaint.setColor(currentColor & 0x80FFFFFF);
            }


        } else if (isSelected()) {

            if (selectColor != 0) {
                fillPaint.setColor((0xFF << 24) | selectColor);
                currentColor = selectColor;
            } else {
                fillPaint.setColor((0xFF << 24) | normalColor);
                currentColor = normalColor;
            }
        } else {
            fillPaint.setColor((0xFF << 24) | normalColor);
            currentColor = normalColor;
        }
        // A radius of half the height, in integer division, rounds both ends into a pill.
        canvas.drawRoundRect(bounds, getHeight() / 2, getHeight() / 2, fillPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        bounds.right = getWidth();
        bounds.bottom = getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // Pressed state is changed only for clickable views: DOWN sets it, UP and CANCEL clear it.
        if(isClickable()){
            switch (event.getAction()){
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    this.setPressed(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                    this.setPressed(true);
                    break;
            }
        }
        // Every event redraws, so the fill follows the pressed state at once.
        invalidate();
        return result;
    }

    public void setBgColorNormal(int bgColorNormal) {
        this.normalColor = bgColorNormal;
        invalidate();
    }

    public void setBgColorSelect(int bgColorSelect) {
        this.selectColor = bgColorSelect;
        invalidate();
    }
}

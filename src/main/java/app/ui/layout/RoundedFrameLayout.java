/*
 * A status-bar-padded layout with a framed background. A nine-patch-style drawable is drawn around
 * the padded content, with a light band 44dp tall across the top whose top corners are rounded.
 * The constructor takes the frame drawable's own padding as the top padding. onLayout recomputes
 * the frame bounds and the band path from the current size, and draw paints both before the normal
 * view drawing.
 */
package app.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ralrivia.danke.R;

import app.common.util.DensityUtils;

public class RoundedFrameLayout extends StatusBarLayout {

    private Rect paddingRect = new Rect();

    /**
     * 顶部弧形背景画笔
     */
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bgRect = new RectF();
    private Path clipPath = new Path();
    private float cornerRadius = 0f;

    private Drawable frameDrawable;

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameDrawable = getResources().getDrawable(R.drawable.icon_framework_bg);
        frameDrawable.getPadding(paddingRect);

        // Without this a layout with no background can skip draw(), and the frame and band would
        // never be painted.
        setWillNotDraw(false);

        bgPaint.setColor(getResources().getColor(R.color.color_F5F0F0));
        cornerRadius = DensityUtils.dpToPx(6f);

        // This replaces the XML top padding with the drawable's top padding;
        // StatusBarLayout.onFinishInflate runs later and adds the status bar height on top.
        setPadding(getPaddingLeft(), paddingRect.top, getPaddingRight(), getPaddingBottom());

        // Only left and bottom matter here: the top is moved to the top padding in onLayout,
        // keeping the 44dp height, and the right edge is set from the width.
        bgRect.set(getPaddingLeft(), 0, 0, DensityUtils.dpToPx(44));
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != frameDrawable) {
            frameDrawable.draw(canvas);
        }
        // The band path is painted before super.draw, so the children appear over it.
        canvas.drawPath(clipPath, bgPaint);
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The bounds reach past the padded content by the drawable's own padding; with a left
        // padding of 10 and a drawable left padding of 10 the frame starts at x = 0.
        frameDrawable.setBounds(getPaddingLeft() - paddingRect.left, getPaddingTop() - paddingRect.top, getWidth() - getPaddingRight() + paddingRect.right,
                getHeight() - getPaddingBottom() + paddingRect.bottom);

        clipPath.reset();
        bgRect.offsetTo(bgRect.left, getPaddingTop());
        bgRect.right = getWidth() - getPaddingRight();
        clipPath.addRoundRect(bgRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        // The rounded rect adds all four corners; this plain rect from the top plus the radius
        // down to the bottom covers the lower two, so only the top corners stay rounded.
        clipPath.addRect(bgRect.left, bgRect.top + cornerRadius, bgRect.right, bgRect.bottom, Path.Direction.CCW);
    }


}

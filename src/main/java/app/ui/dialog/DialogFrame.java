/*
 * A vertical LinearLayout that acts as a dialog container and paints a background drawable behind
 * its children, inset by its padding. The width-taking constructors set FrameLayout params (the
 * given width, wrap-content height, centered) and common_margin padding on every side. onLayout
 * then fits the drawable to the padded box and onDraw paints it. onMeasure forces an exact width
 * whenever dialogWidth is positive. wrapInFrame puts an existing view inside a frame whose width
 * is wrap-content.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralrivia.danke.R;

public class DialogFrame extends LinearLayout {
    private int dialogWidth;
    private Drawable backgroundDrawable;

    public static ViewGroup wrapInFrame(final View childView) {
        // WRAP_CONTENT is negative, so onMeasure keeps the parent's width spec instead of forcing
        // an exact width.
        DialogFrame dialogFrame = new DialogFrame(childView.getContext(), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogFrame.addView(childView);
        return dialogFrame;
    }

    public DialogFrame(Context context, int dialogWidth) {
        this(context, dialogWidth, R.drawable.shape_white_round_8);
    }

    public int getDlgWidth() {
        // The cast needs the layout params to be FrameLayout.LayoutParams, as the width-taking
        // constructors set them.
        return ((FrameLayout.LayoutParams)getLayoutParams()).width;
    }

    public DialogFrame(Context context, int dialogWidth, int bgId) {
        super(context);
        this.dialogWidth = dialogWidth;
        setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_margin);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setPadding(padding, padding, padding, padding);
        // A LinearLayout with no background skips onDraw by default; clearing this flag lets
        // onDraw paint backgroundDrawable.
        setWillNotDraw(false);
        // A bgId of zero or below falls back to the default rounded white shape.
        bgId = bgId <= 0 ? R.drawable.shape_white_round_8 : bgId;
        backgroundDrawable = getResources().getDrawable(bgId);
    }

    public DialogFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        backgroundDrawable = getResources().getDrawable(R.drawable.shape_white_round_8);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are dispatched, so the drawable sits behind them; its
        // bounds come from onLayout.
        if (backgroundDrawable != null) {
            canvas.save();
            backgroundDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (backgroundDrawable != null) {
            // Bounds are the box inside the padding, e.g. width 600 with padding 24 gives left 24
            // and right 576.
            backgroundDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(dialogWidth > 0 ? MeasureSpec.makeMeasureSpec(dialogWidth, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
    }


    public void setBgDrawable(Drawable backgroundDrawable) {
        // The new drawable gets bounds only in the next onLayout; invalidate just requests a
        // redraw.
        this.backgroundDrawable = backgroundDrawable;
        invalidate();
    }

}

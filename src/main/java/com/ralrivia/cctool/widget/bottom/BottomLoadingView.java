/*
 * Footer for paged lists that draws a spinning LoadingDrawable beside its status text and centers
 * the two as a group. onLayout places the drawable, and onDraw draws it and then draws the text at
 * a cached offset instead of the normal TextView drawing. The spinner runs only while the view is
 * visible and loadFailed is false; each status setter and visibility change reapplies that rule.
 */
package com.ralrivia.cctool.widget.bottom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrivia.danke.R;

import app.common.util.DensityUtils;
import app.core.base.widget.loading.LoadingDrawable;

/**
 * 底部上拉数据加载
 */
public class BottomLoadingView extends TextView {
    /**
     * 圆球大小
     */
    private int iconSize = 0;
    /**
     * 动画drawable
     */
    private LoadingDrawable loadingDrawable = null;
    /**
     * 加载错误
     */
    private boolean loadFailed = false;
    /**
     * 图片文字间距
     */
    private int spacing = 0;
    //文字绘制位置
    private PointF textOffset = null;

    public BottomLoadingView(Context context) {
        super(context);
        initDrawable();
    }

    public BottomLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDrawable();
    }

    /**
     * 初始化动画
     */
    private void initDrawable() {
        iconSize = DensityUtils.dpToPx(25.0F);
        spacing = DensityUtils.dpToPx(10.0F);

        loadingDrawable = new LoadingDrawable();
        // The callback lets the drawable's animation frames reach invalidateDrawable below.
        loadingDrawable.setCallback(this);
        loadingDrawable.setSize(iconSize);
        loadingDrawable.setLoading(true);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        // The drawable is neither a background nor a compound drawable, so the base class does not
        // repaint for it; invalidate() redraws the whole view.
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        updateSpinner();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (loadingDrawable != null)
            loadingDrawable.setLoading(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the layout's paint must be given the current text color
        // here.
        getPaint().setColor(getCurrentTextColor());
        boolean hasIcon = false;
        if (loadingDrawable != null && loadingDrawable.isLoading()) {
            hasIcon = true;
            loadingDrawable.draw(canvas);
        }

        if (getLayout() != null) {
            canvas.save();
            if (textOffset == null) {
                textOffset = new PointF();
            }

            // An x of 0 means the offset is not computed yet; setText resets it. With the icon,
            // text starts after the icon's right edge plus spacing; without it, the line is
            // centered, so a width of 1080 and a line width of 300 give 390.
            if (textOffset.x == 0) {
                textOffset.x = hasIcon ? (loadingDrawable.getBounds().right + spacing)
                        : ((getWidth() - getLayout().getLineWidth(0)) / 2);
            }

            // y is cached the same way, but setText does not reset it.
            if (textOffset.y == 0) {
                textOffset.y = (getHeight() - getLayout().getHeight()) / 2;
            }
            canvas.translate(textOffset.x, textOffset.y);
            getLayout().draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (loadingDrawable != null) {
            // Icon, gap and first text line are centered together: with a width of 1080, a line of
            // 300, an icon of 75 and spacing of 30, l = 337, and the text starts at 442.
            int l = (int) ((getWidth() - getLayout().getLineWidth(0) - iconSize - spacing) / 2);
            int t = (getHeight() - iconSize) / 2;
            loadingDrawable.setBounds(l, t, l + iconSize, t + iconSize);
        }
    }

    /**
     * 完成全部数据加载
     */
    public void setLoadFinished() {
        // Setting loadFailed keeps updateSpinner from restarting the spinner later; the view is
        // not clickable because there is nothing left to retry.
        loadFailed = true;
        setClickable(false);
        setText(R.string.data_all_load_finish);
        if (loadingDrawable != null)
            loadingDrawable.setLoading(false);
    }

    /**
     * 这是是否可以点击
     *
     * @param isFail true 加载失败，false 正在加载中..
     */
    public void setShowLoadFail(boolean isFail) {
        loadFailed = isFail;
        // Only the failed state is clickable, so a tap can trigger a retry.
        setClickable(isFail);
        if (loadFailed) {
            setText(R.string.data_fail);
        } else {
            setText(R.string.data_ing);
        }

        updateSpinner();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Clears the cached x so the next draw recomputes it for the new text width; textOffset
        // stays null until the first draw.
        if (textOffset != null) textOffset.x = 0;
        super.setText(text, type);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateSpinner();
    }

    // 可见且未失败时转动
    private void updateSpinner() {
        if (loadingDrawable != null)
            loadingDrawable.setLoading(getVisibility() == VISIBLE && !loadFailed);
    }


}

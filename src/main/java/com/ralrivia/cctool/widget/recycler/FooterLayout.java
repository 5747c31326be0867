/*
 * Holds footer rows and reports its size changes to one optional listener. onMeasure changes the
 * width mode to EXACTLY at the offered size, so the footer fills the width it is given even when
 * its own params ask to wrap. For example, an AT_MOST 1080 spec becomes EXACTLY 1080.
 */
package com.ralrivia.cctool.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FooterLayout extends LinearLayout {
    private SizeChangeListener listener;

    public FooterLayout(Context context) {
        super(context);
    }

    public FooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecWidth = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(measureSpecWidth, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs after a layout pass changes the size; with no listener set, nothing happens.
        if (listener != null) {
            listener.onLayoutSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setFooterLayoutListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    public interface SizeChangeListener {
        void onLayoutSizeChanged(int w, int h, int oldw, int oldh);
    }
}

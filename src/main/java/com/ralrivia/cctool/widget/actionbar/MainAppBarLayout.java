/*
 * Header scroll container whose header is its first child; scroll height and measurement come from
 * HeaderScrollLayout.
 */
package com.ralrivia.cctool.widget.actionbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.ui.layout.HeaderScrollLayout;
import app.util.StatusBarUtils;

public class MainAppBarLayout extends HeaderScrollLayout {
    public MainAppBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public View getHeaderLayout() {
        // Uses the first child in layout order; getChildAt returns null if there are no children.
        return this.getChildAt(0);
    }

    @Override
    public int getScrollHeight() {
        return super.getScrollHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.getInstance().getStatusBarHeight();
        }

        this.scrollHeight = this.scrollHeight;
    }
}

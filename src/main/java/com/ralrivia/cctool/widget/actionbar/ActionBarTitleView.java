/*
 * Title text view that extends its top padding by the status bar height and forces its own
 * measured height to cover that area.
 */
package com.ralrivia.cctool.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.StatusBarUtils;

public class ActionBarTitleView extends TextView {
    public ActionBarTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Adds the status bar height on top of any XML top padding, so the text sits below the
        // status bar.
        setPadding(getPaddingLeft(), getPaddingTop() + StatusBarUtils.getInstance().getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec from the parent is ignored; the height is exactly top padding plus
        // minimum height, so a top padding of 72 px and a minimum height of 144 px give 216 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPaddingTop() + getMinimumHeight(), MeasureSpec.EXACTLY));
    }
}

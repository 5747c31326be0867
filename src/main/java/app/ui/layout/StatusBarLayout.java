/*
 * A vertical layout that reserves room for the status bar. From KitKat on, onFinishInflate adds
 * the status bar height to the top padding once. When a minimum height is set, onMeasure forces an
 * exact height of that minimum plus the status bar height.
 */
package app.ui.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.StatusBarUtils;

public class StatusBarLayout extends LinearLayout {

    private static final String TAG = StatusBarLayout.class.getSimpleName();

    public StatusBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        int statusBarHeight = StatusBarUtils.getInstance().getStatusBarHeight();
        // Runs once per inflation, so the status bar height is added to whatever top padding is
        // already set.
        setPadding(getPaddingLeft(), statusBarHeight + getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;

        int minHeight = getMinimumHeight();
        if (minHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 在最小高度的基础上增加statusbar高度
            int statusHeight = StatusBarUtils.getInstance().getStatusBarHeight();
            // EXACTLY ignores the parent's spec; a minimum height of 48 with a status bar of 24
            // gives a measured height of exactly 72.
            heightSpec = MeasureSpec.makeMeasureSpec(minHeight + statusHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Empty hook, meant for subclasses to override.
     */
    public void refresh() {
    }
}

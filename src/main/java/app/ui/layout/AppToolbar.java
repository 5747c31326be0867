/*
 * A toolbar that draws under the status bar: it reads a background color and a status-bar flag
 * from styled attributes, then pads its top by the status bar height once inflation finishes. It
 * replaces the computed content insets with four stored values that callers set directly. It hides
 * with INVISIBLE rather than GONE, and stops handling touches while not visible.
 */
package app.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ralrivia.danke.R;

import app.StyleableIds;
import app.util.StatusBarUtils;

public class AppToolbar extends Toolbar {

    private int contentInsetStart;
    private int contentInsetEnd;

    private int contentInsetLeft;
    private int contentInsetRight;

    /**
     * Read in the constructor, then used once in onFinishInflate; changing it afterwards has no
     * effect on the padding already applied.
     */
    public boolean statusBarEnabled;

    public AppToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Styleable.AppToolbar);
        // Attribute index 1 defaults to true, so the status bar padding is on unless the layout
        // turns it off.
        statusBarEnabled = a.getBoolean(1, true);

        int bkg = a.getColor(0, 0);
        // A color of 0 counts as unset and falls back to color_main, so a fully transparent color
        // cannot be chosen through this attribute.
        if (bkg != 0) {
            setBackgroundColor(bkg);
        } else {
            setBackgroundResource(R.color.color_main);
        }
        a.recycle();

        // Replaces any id given in the layout XML, so lookups by R.id.toolbar find this view.
        setId(R.id.toolbar);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both INVISIBLE and GONE report the touch as unhandled, so a hidden toolbar does not
        // consume touches.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getCurrentContentInsetEnd() {
        // These getters return only the stored fields, which start at 0, instead of the insets the
        // base Toolbar computes.
        return contentInsetEnd;
    }

    @Override
    public int getCurrentContentInsetLeft() {
        return contentInsetLeft;
    }

    @Override
    public int getCurrentContentInsetRight() {
        return contentInsetRight;
    }

    @Override
    public int getCurrentContentInsetStart() {
        return contentInsetStart;
    }

    /**
     * INVISIBLE keeps the toolbar's space in the layout, so hiding it does not shift the content
     * below.
     */
    public void setToolbarVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 使用statusbar
        int status = 0;
        if (statusBarEnabled) {
            status = StatusBarUtils.getInstance().getStatusBarHeight();
        }
        // The status bar height is added on top of the padding from XML, so with a padding of 8
        // and a status bar of 24 the top padding becomes 32.
        setPadding(getPaddingLeft(), status + getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Only stores the value; it asks for no new layout, so a change shows after the next layout
     * pass.
     */
    public void setCurrentContentInsetEnd(int contentInsetEnd) {
        this.contentInsetEnd = contentInsetEnd;
    }

    public void setCurrentContentInsetLeft(int contentInsetLeft) {
        this.contentInsetLeft = contentInsetLeft;
    }

    public void setCurrentContentInsetRight(int contentInsetRight) {
        this.contentInsetRight = contentInsetRight;
    }

    public void setCurrentContentInsetStart(int contentInsetStart) {
        this.contentInsetStart = contentInsetStart;
    }

    /**
     * 设置导航栏图标，0表示去掉导航栏图标
     */
    @Override
    public void setNavigationIcon(int resId) {
        // An id of 0 clears the icon by passing null, instead of handing 0 to the base method.
        if (resId == 0) {
            setNavigationIcon(null);
        } else {
            super.setNavigationIcon(resId);
        }
    }
}

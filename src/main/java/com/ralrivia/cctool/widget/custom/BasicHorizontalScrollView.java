/*
 * Horizontal scroll view that passes every touch event to a SwipeTouchListener before normal
 * scrolling, and lets a swipe act only while it is scrolled fully to the left.
 */
package com.ralrivia.cctool.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import app.ui.swipe.lock.SwipeAction;
import app.ui.swipe.lock.SwipeTouchListener;

/**
 * 支持侧滑的自定义横向滚动view
 */
public class BasicHorizontalScrollView extends HorizontalScrollView implements SwipeAction {
    private SwipeTouchListener gestureHelper;

    public BasicHorizontalScrollView(Context context) {
        super(context);
        this.gestureHelper = new SwipeTouchListener().withChild(this);
    }

    public BasicHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureHelper = new SwipeTouchListener().withChild(this);
    }

    @Override
    public int getCurrentItem() {
        // The scroll offset in pixels serves as the item position.
        return getScrollX();
    }

    @Override
    public boolean isSwipeEnabled() {
        // A swipe is allowed only at scroll offset 0.
        return this.getCurrentItem() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;

        boolean intercepted;
        try {
            // The swipe listener sees the event first, then the base class decides on
            // interception.
            this.gestureHelper.onTouchEvent(event);
            intercepted = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            // If either handler throws, the stack trace is printed and the event is reported as
            // not intercepted.
            return result;
        }

        result = intercepted;
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        boolean handled;
        try {
            // Same order as interception; a thrown exception makes the event count as unhandled.
            this.gestureHelper.onTouchEvent(event);
            handled = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        result = handled;
        return result;
    }
}

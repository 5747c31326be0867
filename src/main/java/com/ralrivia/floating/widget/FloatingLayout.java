/*
 * A LinearLayout that turns finger drags into position callbacks for a floating view.
 * onInterceptTouchEvent records the touch point and the visible window frame's top on DOWN, then
 * takes over the gesture once movement passes a small slop, or at DOWN if the
 * FloatingTouchListener asks for it. onTouchEvent turns each raw screen position into the view's
 * new left and top and passes them through onDrag and onDragEnd to the registered DragListener.
 * With setCanMove(false), both touch methods fall back to plain LinearLayout handling.
 */
package com.ralrivia.floating.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.floating.listener.DragListener;

public class FloatingLayout extends LinearLayout implements DragListener {
    private DragListener layoutChangeListener;
    private FloatingTouchListener touchListener;
    private float downX;
    private float downY;
    private boolean isDragging = false;
    private boolean canMove = true;
    private int windowTop;
    private int touchSlop;

    public FloatingLayout(Context context) {
        super(context);
        // The slop is 5 dp converted to pixels, so a density of 2.0 gives 10 px.
        touchSlop = (int) (5 * context.getResources().getDisplayMetrics().density);
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }

    public FloatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    public FloatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDrag(View view, int left, int top) {
        if (layoutChangeListener != null) {
            layoutChangeListener.onDrag(view, left, top);
        }
    }

    @Override
    public void onDragEnd(View view, int left, int top) {
        if (layoutChangeListener != null) {
            layoutChangeListener.onDragEnd(view, left, top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canMove) {
            return super.onInterceptTouchEvent(event);
        }
        int action = event.getAction();
        // Once a drag has started, later moves are claimed without checking the slop again.
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            return true;
        }

        // The listener decides at DOWN; returning true sends the whole gesture, DOWN included, to
        // onTouchEvent, so child views never see it.
        if (action == MotionEvent.ACTION_DOWN && touchListener != null && touchListener.shouldIntercept(event)) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                Rect rect = new Rect();
                getWindowVisibleDisplayFrame(rect);
                //当前视图的top值,就是statusBar的高度
                windowTop = rect.top;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float mx = event.getX();
                float my = event.getY();
                // The distances are truncated to int before the comparison. With a 10 px slop, an
                // 11 px move starts a drag, but a 10.9 px move does not.
                if ((int) Math.abs(my - downY) > touchSlop || (int) Math.abs(mx - downX) > touchSlop) {
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                isDragging = false;

                break;
        }

        // Returning true makes the framework cancel the child's gesture and send the rest of it
        // here.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canMove) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                Rect rect = new Rect();
                getWindowVisibleDisplayFrame(rect);
                //当前视图的top值,就是statusBar的高度
                windowTop = rect.top;
                // A DOWN reaches this point only when this layout handles the gesture itself, so
                // dragging starts at once with no slop check.
                isDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
            // CANCEL reports one more position and does not end the drag.
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // The raw position minus the touch offset inside the view gives the view's new
                    // corner. For example, rawY 300 with downY 40 and windowTop 60 gives top 200.
                    onDrag(FloatingLayout.this,
                            (int) (event.getRawX() - downX),
                            (int) (event.getRawY() - downY - windowTop));
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP always ends the drag, whether or not a drag was under way.
                onDragEnd(FloatingLayout.this,
                        (int) (event.getRawX() - downX),
                        (int) (event.getRawY() - downY - windowTop));
                break;
        }
        // Returning true consumes every event, so this layout keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setOnFloatingLayoutChangeListener(DragListener onFloatingLayoutChangeListener) {
        this.layoutChangeListener = onFloatingLayoutChangeListener;
    }

    public void setOnFloatingTouchListener(FloatingTouchListener onFloatingTouchListener) {
        this.touchListener = onFloatingTouchListener;
    }

    /**
     * Lets a caller claim a gesture at DOWN, before any slop is checked.
     */
    public interface FloatingTouchListener {
        boolean shouldIntercept(MotionEvent event);
    }

}

/*
 * A vertical LinearLayout that collapses its first child, a HeaderScrollLayout, by scrolling
 * itself between 0 and the header's scroll height, while passing leftover motion on to any
 * nested-scrolling ancestor. Direct drags go through onInterceptTouchEvent and onTouchEvent, which
 * track velocity and apply deltas through consumeNestedScroll. Scrolls from a nested descendant
 * arrive in onNestedPreScroll and onNestedScroll: upward content motion collapses the header
 * first, and downward motion expands it only with what the child left unconsumed. Flings end by
 * animating to 0 or scrollRangeMax. onMeasure or onLayout must run before scrolling because they
 * set scrollRangeMax, and each scroll change is reported to the header and to an optional
 * ScrollChangeListener.
 */
package com.ralrivia.cctool.widget.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Px;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.ScrollerCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.StringDecoder;
import app.common.util.ActivityUtil;
import app.ui.layout.HeaderScrollLayout;

public class CoordinatorLayout extends LinearLayout implements NestedScrollingParent, NestedScrollingChild {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final int INVALID_POINTER = -1;
    /**
     * Tracks the axes accepted from a nested descendant; onInterceptTouchEvent reads them to leave
     * a vertically scrolling child alone.
     */
    public final NestedScrollingParentHelper parentHelper;
    /**
     * Forwards this view's own scrolls and flings to a nested-scrolling ancestor, so the layout
     * acts as both parent and child in the chain.
     */
    public final NestedScrollingChildHelper childHelper;

    /**
     * Pending fling posted from onInterceptTouchEvent; flingToEdge, onNestedPreFling and
     * onDetachedFromWindow remove it before it can run.
     */
    private FlingRunnable flingRunnable;
    /**
     * True when the descendant's latest nested scroll moved it; onNestedFling expands the header
     * only when this is false.
     */
    private boolean nestedScrollConsumed;

    public int lastScrollDelta;
    /**
     * Total distance the ancestor moved this view during the current gesture, added to copied
     * events so velocity is measured in stable coordinates.
     */
    public int nestedYOffset;
    /**
     * Largest scrollY, taken from the header's scroll height on every measure and layout.
     */
    public int scrollRangeMax;
    public boolean isBeingDragged;
    public int lastMotionY;
    public int activePointerId = -1;
    public int touchSlop;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public final int[] scrollConsumed = new int[2];
    public final int[] scrollOffset = new int[2];
    public VelocityTracker velocityTracker;
    public ScrollerCompat scroller = ScrollerCompat.create(getContext(), null);
    public ScrollChangeListener scrollChangeListener;
    public HeaderScrollLayout headerView;

    public CoordinatorLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Animates scrollY from its current value to the target through scrollTo, so each frame
     * reaches onScrollChanged and the listener. Expanding to 0 uses FastOutSlowIn, while any other
     * target uses FastOutLinearIn.
     */
    private void animateScrollTo(int value) {
        ValueAnimator va = new ValueAnimator();
        va.setIntValues(getScrollY(), value);
        if (value == 0) va.setInterpolator(new FastOutSlowInInterpolator());
        else va.setInterpolator(new FastOutLinearInInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int value = Integer.parseInt(animation.getAnimatedValue().toString());
                    scrollTo(0, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        va.start();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * When the lifted finger was the active one, control passes to the other of the first two
     * pointers. The velocity samples are cleared so that the jump between fingers is not read as
     * motion.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Positive velocity means scrolling toward scrollRangeMax. canFling is false when already at
     * the edge in that direction; for example, scrollY 0 with velocity -500 fails the first
     * clause. The ancestor gets the first chance to consume the fling, and only if it declines
     * does this view animate to an edge.
     */
    private void flingWithNestedDispatch(int velocityY) {
        final int scrollY = getScrollY();
        final boolean canFling = (scrollY > 0 || velocityY > 0)
                && (scrollY < getScrollRange() || velocityY < 0);
        if (!dispatchNestedPreFling(0, velocityY)) {
            dispatchNestedFling(0, velocityY, canFling);
            if (canFling) {
                flingToEdge(velocityY);
            }
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    public int getScrollRange() {
        return scrollRangeMax;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /**
     * Every fling ends fully collapsed or fully expanded: positive velocity goes to
     * scrollRangeMax, zero or negative goes to 0.
     */
    public void flingToEdge(int velocityY) {
        removeCallbacks(flingRunnable);
        final int to = velocityY > 0 ? scrollRangeMax : 0;
        animateScrollTo(to);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ActivityUtil.isContextValid(getContext())) removeCallbacks(flingRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        try {
            // A disabled view keeps no drag state and lets LinearLayout decide.
            if (!isEnabled()) return super.onInterceptTouchEvent(ev);
            final int action = ev.getAction();
            // Fast path, so a drag already under way keeps every move without re-checking slop.
            if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
                return true;
            }
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    final int activePointerId = this.activePointerId;
                    if (activePointerId == INVALID_POINTER) break;
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + activePointerId
                                + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        break;
                    }
                    final int y = (int) ev.getY(pointerIndex);
                    // Starts a drag only past the touch slop and only when no descendant has an
                    // accepted vertical nested scroll, so a scrolling child keeps its own gesture.
                    if (Math.abs(y - lastMotionY) > touchSlop
                            && (getNestedScrollAxes() & ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
                        isBeingDragged = true;
                        lastMotionY = y;
                        nestedYOffset = 0;
                        final ViewParent parent = getParent();
                        // Keeps ancestors from stealing the gesture once this view owns it.
                        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    ensureVelocityTracker();
                    lastMotionY = (int) ev.getY();
                    activePointerId = ev.getPointerId(0);

                    scroller.computeScrollOffset();
                    // A touch that lands while the scroller is still moving is treated as a drag
                    // at once.
                    isBeingDragged = !scroller.isFinished();
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isBeingDragged = false;
                    activePointerId = -1;

                    // Velocity in pixels per second, capped at maxFlingVelocity. It is negated
                    // below, so a finger moving up (negative) becomes a positive fling toward
                    // scrollRangeMax.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    if (Math.abs(velocityTracker.getYVelocity()) > minFlingVelocity) {
                        flingRunnable = new FlingRunnable();
                        flingRunnable.velocity = (int) -velocityTracker.getYVelocity();
                        // Posted rather than run directly, so the release can finish dispatching
                        // before the animation starts.
                        postDelayed(flingRunnable, 20);
                    }
                    recycleVelocityTracker();

                    // Pulls scrollY back inside 0 to getScrollRange if it ended outside that
                    // range.
                    if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    stopNestedScroll();
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;
            }

            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            return isBeingDragged;
        } catch (Exception e) {
            return flag;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int topHeight = 0;
        // Child 0 must be a HeaderScrollLayout; it is laid out at the top at its measured height.
        headerView = (HeaderScrollLayout) getChildAt(0);
        if (headerView != null) {
            topHeight = headerView.getMeasuredHeight();
            headerView.layout(0, 0, getWidth(), topHeight);
            scrollRangeMax = headerView.getScrollHeight();
        }

        View contentView = getChildAt(1);
        // The content sits directly below the header, so scrolling by scrollRangeMax pulls it up
        // over the collapsible part.
        contentView.layout(0, topHeight, getWidth(), topHeight + contentView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int hideMeasuredHeight = 0;
        headerView = (HeaderScrollLayout) getChildAt(0);
        if (headerView != null) {
            scrollRangeMax = headerView.getScrollHeight();
            // The part of the header that stays visible when fully collapsed. For example, with a
            // 1000px layout, a 400px header and a 300px scroll height, this is 100 and the content
            // is measured at exactly 900px; after scrolling 300 it then fills the view below the
            // 100px strip.
            hideMeasuredHeight = headerView.getMeasuredHeight() - scrollRangeMax;
        }
        View contentView = getChildAt(1);
        contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                - hideMeasuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // A downward fling whose scroll moved nothing in the child means the child is at its top,
        // so the header expands fully. Returning false leaves the fling to the child.
        if (!nestedScrollConsumed && velocityY < 0) {
            animateScrollTo(0);
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // An own fling still pending is dropped so it cannot fight the child's fling.
        removeCallbacks(flingRunnable);
        // An upward fling with the header partly collapsed finishes the collapse; the ancestor
        // then decides whether the fling is consumed.
        if (velocityY > 0 && getScrollY() != 0) {
            animateScrollTo(scrollRangeMax);
        }
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Only upward content motion is taken before the child; downward motion reaches the header
        // through onNestedScroll after the child has used what it can.
        if (dy >= 0) {
            dispatchNestedPreScroll(dx, dy, consumed, null);

            int deltaY = dy;
            deltaY -= consumed[1];
            // The ancestor's share is removed first and the rest is clamped at scrollRangeMax. For
            // example, scrollY 250, range 300 and dy 80 scroll by 50. No lower clamp is needed
            // because dy is not negative.
            int top = getScrollY() + deltaY;

            if (top > scrollRangeMax) {
                deltaY = scrollRangeMax - getScrollY();
            }
            lastScrollDelta = deltaY;
            scrollBy(0, lastScrollDelta);
            // Adds to what the ancestor already consumed, so the child scrolls only by what is
            // left.
            consumed[1] += lastScrollDelta;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        // Recorded for onNestedFling to check.
        nestedScrollConsumed = dyConsumed != 0;

        int[] ints = consumeNestedScroll(dyConsumed, dyUnconsumed);
        // Whatever the header could not absorb is passed on to the ancestor as unconsumed.
        dispatchNestedScroll(0, ints[0], 0, ints[1], null);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        // Joins the ancestor's chain as a child, so the leftovers sent from onNestedScroll have
        // somewhere to go.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll that includes the vertical axis.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // headerView is set in onMeasure and onLayout, so this relies on layout having run before
        // the first scroll.
        headerView.onScrollChanged(getScrollY());
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollPositionChanged(getScrollY(), scrollRangeMax);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        parentHelper.onStopNestedScroll(child);
        stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // A disabled view passes the event straight to LinearLayout.
            if (!isEnabled()) return super.onTouchEvent(ev);

            ensureVelocityTracker();
            // A copy is offset for velocity tracking, so the original event keeps raw coordinates
            // for pointer lookups.
            MotionEvent vtev = MotionEvent.obtain(ev);

            final int action = MotionEventCompat.getActionMasked(ev);
            if (action == MotionEvent.ACTION_DOWN) {
                nestedYOffset = 0;
            }
            vtev.offsetLocation(0, nestedYOffset);

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (getChildCount() == 0) {
                        return false;
                    }
                    // Assignment inside the condition: a touch on a moving scroller becomes a drag
                    // at once, and ancestors are told not to intercept.
                    if (isBeingDragged = !scroller.isFinished()) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }

                    lastMotionY = (int) ev.getY();
                    activePointerId = ev.getPointerId(0);
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                    final int activePointerIndex = ev.findPointerIndex(activePointerId);
                    if (activePointerIndex == -1) {
                        Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + activePointerId
                                + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        break;
                    }

                    final int y = (int) ev.getY(activePointerIndex);
                    // Positive when the finger moves up, matching scrollY growing as the header
                    // collapses.
                    int deltaY = lastMotionY - y;
                    // The ancestor consumes first; its share is removed from deltaY and its
                    // movement of this view is folded into nestedYOffset.
                    if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                        deltaY -= scrollOffset[1];
                        vtev.offsetLocation(0, scrollConsumed[1]);
                        nestedYOffset += scrollConsumed[1];
                    }
                    if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        isBeingDragged = true;
                        // The slop is removed so the drag starts from where it was crossed. For
                        // example, slop 16 and delta 20 scroll by 4, not 20.
                        if (deltaY > 0) {
                            deltaY -= touchSlop;
                        } else {
                            deltaY += touchSlop;
                        }
                    }
                    if (isBeingDragged) {
                        lastMotionY = y - scrollConsumed[1];

                        final int oldY = getScrollY();
                        // consumeNestedScroll clamps to the scroll range; the part it could not
                        // scroll is offered to the ancestor below.
                        consumeNestedScroll(0, deltaY);
                        final int scrolledDeltaY = getScrollY() - oldY;
                        final int unconsumedY = deltaY - scrolledDeltaY;
                        if (dispatchNestedScroll(0, scrolledDeltaY, 0, unconsumedY, scrollConsumed)) {
                            lastMotionY -= scrollConsumed[1];
                            vtev.offsetLocation(0, scrollConsumed[1]);
                            nestedYOffset += scrollConsumed[1];
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // A newly placed finger takes over the drag from its own position.
                    final int index = MotionEventCompat.getActionIndex(ev);
                    lastMotionY = (int) ev.getY(index);
                    activePointerId = ev.getPointerId(index);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    // Re-reads the position of whichever pointer is active after the lift, so the
                    // next move is measured from that finger.
                    lastMotionY = (int) ev.getY(ev.findPointerIndex(activePointerId));
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Only a real release flings; a cancel just resets the drag state
                    if (action == MotionEvent.ACTION_UP && isBeingDragged) {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        // Velocity of the active pointer, negated below so a finger moving up
                        // collapses toward scrollRangeMax.
                        final int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker,
                                activePointerId);
                        if (Math.abs(initialVelocity) > minFlingVelocity) {
                            flingWithNestedDispatch(-initialVelocity);
                        }
                    }
                    activePointerId = INVALID_POINTER;
                    isBeingDragged = false;
                    recycleVelocityTracker();

                    stopNestedScroll();
                    break;
            }

            if (velocityTracker != null) {
                velocityTracker.addMovement(vtev);
            }
            vtev.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The gesture is always claimed, so the rest of it keeps arriving here.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            // Once a child claims the gesture, the velocity samples gathered so far are dropped.
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        int oldScrollX = getScrollX();
        int oldScrollY = getScrollY();
        super.scrollTo(x, y);
        if (scrollChangeListener != null) {
            // No NestedScrollView is involved, so null stands for the view. Every scrollTo,
            // including those made by scrollBy and by the animator, reaches this callback.
            scrollChangeListener.onScrollChange(null, x, y, oldScrollX, oldScrollY);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    /**
     * Runs flingToEdge with the velocity stored when it was posted; the sign alone picks the edge.
     */
    public class FlingRunnable implements Runnable {

        private int velocity;

        @Override
        public void run() {
            flingToEdge(velocity);
        }
    }

    // Scrolls within [0, scrollRangeMax]; returns the scrolled and the leftover distance
    private int[] consumeNestedScroll(int dyConsumed, int dyUnconsumed) {
        // For example, with range 300, scrollY 250 and dyUnconsumed 80 it scrolls 50 and returns
        // {50, 30}; with scrollY 40 and dyUnconsumed -100 it scrolls -40 and returns {-40, -60}.
        // dyConsumed is not used.
        int remainScrollY = 0;
        int scrollY = dyUnconsumed;
        int curScrollY = getScrollY();

        final int newScrollY = curScrollY + dyUnconsumed;

        if (newScrollY < 0) {
            scrollY = -curScrollY;
            remainScrollY = dyUnconsumed - scrollY;
        } else if (newScrollY > scrollRangeMax) {
            scrollY = scrollRangeMax - getScrollY();
            remainScrollY = dyUnconsumed - scrollY;
        }

        lastScrollDelta = scrollY;
        scrollBy(0, lastScrollDelta);
        return new int[]{scrollY, remainScrollY};
    }

    /**
     * Both callbacks are empty, so a subclass overrides only the ones it needs: onScrollChange
     * gets raw scrollTo values and onScrollPositionChanged gets the offset with the range.
     */
    public static class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                   int oldScrollY) {
        }

        public void onScrollPositionChanged(int scrollY, int scrollRange) {
        }
    }
}

/*
 * Tracks whether a finger is down and, while it is, registers with SwipeLockManager so the lock
 * asks this listener, which then defers to its child. Touch events must be passed to onTouchEvent
 * for the state to change.
 */
package app.ui.swipe.lock;

import android.view.MotionEvent;

public class SwipeTouchListener implements SwipeAction {

    private boolean pressed;
    private SwipeAction child;

    @Override
    public int getCurrentItem() {
        return child == null ? 0 : child.getCurrentItem();
    }

    @Override
    public boolean isSwipeEnabled() {
        // Unpressed always allows; pressed returns the child's answer.
        return !pressed || child.isSwipeEnabled();
    }

    public void onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Masking strips the pointer index bits; move and pointer events change nothing.
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                pressed = true;
                SwipeLockManager.getInstance().addAction(this);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                SwipeLockManager.getInstance().removeAction(this);
                break;
        }
    }

    /**
     * Returns this so it can be chained when the listener is built.
     */
    public SwipeTouchListener withChild(SwipeAction swipeChild) {
        this.child = swipeChild;
        return this;
    }
}

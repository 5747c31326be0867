/*
 * Turns raw touch events on a view into press and release callbacks on an indexed item. The
 * Builder marks the view clickable and installs a touch listener. On down, that listener asks the
 * TouchListener which index lies under the finger and sets the view pressed. Moving past the
 * system touch slop, a cancel, or an up with no index clears the press through reset, and an up on
 * an index reports it through onLongPress.
 */
package app.common.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchHelper {
    // Reports the pressed index to the listener, then clears the pressed state
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onLongPress(pressedIndex);
            reset();
        }
    };
    private float downY = 0.0f;
    private float downX = 0.0f;
    private View view;
    private TouchListener listener;
    private int pressedIndex = 0;
    /**
     * Set from ViewConfiguration in attachToView; isMoved checks each axis on its own, so with a
     * slop of 8 a 10-pixel sideways drift counts as moved even with no vertical motion.
     */
    private int touchSlop = 0;

    private boolean isMoved(float x, float y) {
        return Math.abs(x - this.downX) > this.touchSlop || Math.abs(y - this.downY) > this.touchSlop;
    }

    private void attachToView(View view) {
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false when the view is not clickable leaves the event unconsumed.
                if (!TouchHelper.this.view.isClickable()) {
                    return false;
                }
                int action = event.getAction();
                float x = event.getX();
                float y = event.getY();

                if (action == MotionEvent.ACTION_DOWN) {
                    TouchHelper.this.pressedIndex = TouchHelper.this.listener.indexAt(x, y);
                    TouchHelper.this.downX = x;
                    TouchHelper.this.downY = y;
                    TouchHelper.this.view.setPressed(true);
                    // The down is consumed only when an item was hit, so that the rest of the
                    // gesture is delivered here; otherwise it falls through to the shared check
                    // below, which returns false.
                    if (TouchHelper.this.pressedIndex > -1) {
                        TouchHelper.this.view.invalidate();
                        return true;
                    }
                } else if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_CANCEL) {
                        reset();
                        return false;
                    }
                    if (action != MotionEvent.ACTION_MOVE) {
                        return false;
                    }
                } else if (TouchHelper.this.pressedIndex != -1) {
                    // On release over an item the runnable reports the index and then resets, so
                    // each press yields at most one onLongPress.
                    TouchHelper.this.longPressRunnable.run();
                    return true;
                } else {
                    reset();
                    return false;
                }
                // Reached by MOVE events and by a DOWN that hit no item; moving beyond the slop
                // cancels the press, so a drag does not end in a callback.
                if (isMoved(x, y)) {
                    reset();
                }
                return TouchHelper.this.pressedIndex > -1;
            }
        });
    }

    /**
     * Setting pressedIndex to -1 makes later MOVE and UP events report nothing until the next
     * DOWN.
     */
    private void reset() {
        this.listener.onPressReset();
        this.pressedIndex = -1;
        this.view.setPressed(false);
        this.view.invalidate();
    }

    private TouchHelper() {
    }

    public static class Builder {
        private boolean clickable;
        private TouchListener listener;
        private View view;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setListener(TouchListener touchListener) {
            this.listener = touchListener;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        /**
         * The touch listener is installed before the listener field is assigned, but the field is
         * read only when events arrive, so setListener must have been given a TouchListener by
         * then.
         */
        public TouchHelper build() {
            this.view.setClickable(true);
            TouchHelper helper = new TouchHelper();
            helper.attachToView(this.view);
            helper.listener = this.listener;
            return helper;
        }
    }

    /**
     * Default callbacks do nothing and indexAt returns -1, meaning no item, so a subclass
     * overrides only what it needs.
     */
    public static class TouchListener {
        public void onPressReset() {
        }

        public int indexAt(float x, float y) {
            return -1;
        }

        public void onLongPress(int index) {
        }
    }
}

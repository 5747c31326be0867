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
    private int touchSlop = 0;

    private boolean isMoved(float f, float f2) {
        return Math.abs(f - this.downX) > this.touchSlop || Math.abs(f2 - this.downY) > this.touchSlop;
    }

    private void attachToView(View view2) {
        this.view = view2;
        this.touchSlop = ViewConfiguration.get(view2.getContext()).getScaledTouchSlop();
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!TouchHelper.this.view.isClickable()) {
                    return false;
                }
                int action = event.getAction();
                float x = event.getX();
                float y = event.getY();

                if (action == 0) {
                    TouchHelper.this.pressedIndex = TouchHelper.this.listener.indexAt(x, y);
                    TouchHelper.this.downX = x;
                    TouchHelper.this.downY = y;
                    TouchHelper.this.view.setPressed(true);
                    if (TouchHelper.this.pressedIndex > -1) {
                        TouchHelper.this.view.invalidate();
                        return true;
                    }
                } else if (action != 1) {
                    if (action == 3) {
                        reset();
                        return false;
                    }
                    if (action != 2) {
                        return false;
                    }
                } else if (TouchHelper.this.pressedIndex != -1) {
                    TouchHelper.this.longPressRunnable.run();
                    return true;
                } else {
                    reset();
                    return false;
                }
                if (isMoved(x, y)) {
                    reset();
                }
                return TouchHelper.this.pressedIndex > -1;
            }
        });
    }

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

        public Builder(View view2) {
            this.view = view2;
        }

        public Builder setListener(TouchListener touchListener) {
            this.listener = touchListener;
            return this;
        }

        public Builder setClickable(boolean z) {
            this.clickable = z;
            return this;
        }

        public TouchHelper build() {
            this.view.setClickable(true);
            TouchHelper helper = new TouchHelper();
            helper.attachToView(this.view);
            helper.listener = this.listener;
            return helper;
        }
    }

    public static class TouchListener {
        public void onPressReset() {
        }

        public int indexAt(float f, float f2) {
            return -1;
        }

        public void onLongPress(int i) {
        }
    }
}

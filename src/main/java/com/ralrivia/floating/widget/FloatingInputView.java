/*
 * Forwards two input events to an optional ItemActionListener. Each touch release triggers
 * onPrimaryAction. A back-key release, caught before the input method sees it, triggers
 * onSecondaryAction.
 */
package com.ralrivia.floating.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.floating.listener.ItemActionListener;

/**
 * 悬浮窗里的输入框：点按时请求输入法（主动作），返回键收起输入法（次动作）
 */
public class FloatingInputView extends AppCompatEditText {
    private ItemActionListener softListener;

    public FloatingInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftListener(ItemActionListener listener) {
        this.softListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && softListener != null) {
            softListener.onPrimaryAction(this);
        }
        // The normal EditText touch handling still runs after the callback, so the field keeps its
        // usual focus and cursor behavior.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && softListener != null) {
            softListener.onSecondaryAction(this);
            // Only the back release is consumed, and only when a listener is set; the matching
            // ACTION_DOWN still goes the default way.
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}

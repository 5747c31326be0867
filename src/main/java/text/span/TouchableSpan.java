/*
 * Adds public pressed and clickEnabled flags to ClickableSpan; setPressed only stores the flag and
 * does not redraw.
 */
package text.span;

import android.text.style.ClickableSpan;

/**
 * 可按下的点击span，按下状态由 SpanTouchHandler 设置
 */
public abstract class TouchableSpan extends ClickableSpan {
    public boolean pressed = false;
    public boolean clickEnabled = true;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}

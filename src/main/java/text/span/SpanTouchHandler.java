/*
 * Gives TouchableSpans in a TextView pressed feedback and clicks by testing each touch against the
 * span's drawn text, not just its character offset. onTouchEvent maps view coordinates into layout
 * coordinates for handleTouch. On ACTION_DOWN, handleTouch stores the touched span in activeSpan.
 * It keeps that span pressed while moves stay on it and calls its onClick on release. The instance
 * from getInstance is shared, and activeSpan carries state between events, so each gesture must
 * begin with ACTION_DOWN.
 */
package text.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 给TextView中部分span加点击效果
 */
public class SpanTouchHandler extends LinkMovementMethod {

    private static SpanTouchHandler instance;

    /**
     * Span pressed by the current gesture; null when no gesture is tracking a span.
     */
    private TouchableSpan activeSpan;

    public static SpanTouchHandler getInstance() {
        if (null == instance) {
            instance = new SpanTouchHandler();
        }

        return instance;
    }

    // 清除span效果
    private void clearActiveSpan(View widget) {
        // Unpress and redraw before dropping the reference, so the pressed colour does not stay on
        // screen.
        if (this.activeSpan != null) {
            this.activeSpan.setPressed(false);
            widget.invalidate();
            this.activeSpan = null;
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Subtracting padding and adding scroll maps view coordinates into layout coordinates;
        // e.g. top padding 16 and scrollY 100 give yOffset -84, so a touch at y 50 becomes layout
        // y 134.
        float xOffset = widget.getTotalPaddingLeft() - widget.getScrollX();
        float yOffset = widget.getTotalPaddingTop() - widget.getScrollY();

        return handleTouch(widget, widget.getLayout(), xOffset, yOffset, buffer, event);
    }

    /**
     * Public so callers with their own View and Layout can pass offsets directly; returns true
     * only when the event starts, continues or completes a press on the span under the touch.
     */
    public boolean handleTouch(View widget, Layout layout, float xOffset, float yOffset, Spanned buffer, MotionEvent event) {
        TouchableSpan[] spans = null;
        boolean handled = false;

        //获取事件的状态
        int action = event.getAction();

        // Without an active span, only ACTION_DOWN can start tracking.
        if (this.activeSpan == null && action != MotionEvent.ACTION_DOWN) {
            return false;
        }

        //计算触摸点的偏移量
        int x = (int) (event.getX() - xOffset);
        int y = (int) (event.getY() - yOffset);

        //根据触摸的坐标计算触摸处的行数
        int line = layout.getLineForVertical(y);
        // Guards against a line index beyond the layout's last line.
        if (line >= layout.getLineCount()) {
            return false;
        }

        //触摸点处文本的偏移量,即触摸点之前的文本的字数,包括换行符
        int off = layout.getOffsetForHorizontal(line, x);
        //获取改行最后一个文本的下边沿y轴坐标和第一个文本上边沿y轴坐标
        float lineBottom = layout.getLineBottom(line);

        float lineTop = layout.getLineTop(line);

        //判断该坐标点是否在Span点击区域内
        if (lineTop <= y && y <= lineBottom) {
            spans = buffer.getSpans(off, off, TouchableSpan.class);
        }

        //取消事件
        if (MotionEvent.ACTION_CANCEL == action) {
            // Cancel unpresses any active span and reports the event as unhandled.
            this.clearActiveSpan(widget);
        } else {
            //按下事件
            if (action == MotionEvent.ACTION_DOWN) {
                this.clearActiveSpan(widget);
                this.activeSpan = null;
            }

            //判断,如果点击的坐标点在Span点击区域内，则执行外部回掉
            if (spans != null && spans.length > 0) {
                if (spans.length > 0) {
                    //获取所有可以点击的Span集合中的第一个Span的起始下标
                    TouchableSpan span = spans[0];
                    int start = buffer.getSpanStart(span);
                    int end = buffer.getSpanEnd(span);

                    //获取该点击的Span所占的文本中起始和结束坐标点的x偏移量,
                    //注意：getPrimaryHorizontal(int offset)获取指定文本偏移量第一个字符的x轴坐标;
                    //     getPrimaryHorizontal(int end)获取指定文本偏移量的前一个文本的x轴坐标,
                    //但是不包括换行符;
                    float xStart = layout.getPrimaryHorizontal(start);
                    float xEnd = layout.getPrimaryHorizontal(end);

                    //获取该Span文本起始坐标点和结束坐标点的行号
                    int startLineNo = layout.getLineForOffset(start);
                    int endLineNo = layout.getLineForOffset(end);

                    //获取触摸点所在行的左右边界x轴坐标
                    float lineStart = layout.getLineLeft(line);

                    float lineEnd = layout.getLineRight(line);

                    //isClick 标志点击范围是否在可以点击的Span区域,true为可以,false为不可以
                    boolean isClick = false;

                    /* 如果这个Span span文本的起始和结束在同一行,并且触摸点的x轴坐标在span文本起始和结束坐标中间
                    * 或者
                    * 这个Span span文本的起始和结束不在同一行,并且
                    * 触摸点所在行是span文本起始所在的行,并且触摸点的x轴坐标在span文本起始坐标的x轴位置和所在行的最后一个文本的结束位置坐标中间
                    * 或者
                    * 触摸点所在行是span文本结束所在的行,并且触摸点的x轴坐标在span文本结束坐标的x轴位置和所在行的第一个文本的开始位置坐标中间
                    * 或者
                    * 触摸点所在行号在span文本起始和结束行号中间,并且触摸点的x轴坐标在所在行起始和结束坐标的x轴位置中间
                    * 则点击范围在span上
                    */
                    if (startLineNo == endLineNo && xStart <= x && x <= xEnd
                            || startLineNo < endLineNo
                            && (startLineNo == line && xStart <= x && x <= lineEnd
                            || endLineNo == line && lineStart <= x && x <= xEnd
                            || startLineNo < line && line < endLineNo
                            && lineStart <= x && x <= lineEnd)) {
                        isClick = true;
                    }

                    //按下
                    if (action == MotionEvent.ACTION_DOWN) {
                        //在可以点击的Span区域
                        if (isClick) {
                            // Remembered so later MOVE and UP events of this gesture are matched
                            // against it.
                            this.activeSpan = span;
                            span.setPressed(true);
                            widget.invalidate();
                            handled = true;
                        } else {
                            handled = false;
                        }
                        //其他情况
                    } else if (isClick && span.equals(this.activeSpan)) {
                        //滑动
                        if (MotionEvent.ACTION_MOVE == action) {
                            // A move that stays on the same span keeps it pressed and consumes the
                            // event.
                            activeSpan.setPressed(true);
                            //抬起
                        } else {
                            // Any action other than MOVE, such as ACTION_UP, counts as a release:
                            // the span's onClick runs, then the span is unpressed and forgotten.
                            widget.setClickable(false);
                            this.activeSpan.onClick(widget);
                            this.clearActiveSpan(widget);
                        }

                        handled = true;
                    } else {
                        // A touch over span text that misses the active span unpresses it, so a
                        // later release will not click.
                        this.clearActiveSpan(widget);
                        handled = false;
                    }
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }
        }

        return handled;
    }
}

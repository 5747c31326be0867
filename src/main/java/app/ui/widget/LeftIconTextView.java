/*
 * Centers a left icon and its text together as one group inside the padded content area.
 * getCompoundPaddingLeft reports only the icon width plus the drawable padding, and drawContent
 * uses it to place the icon first and the text after it.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 文字左侧带图标
 */
public class LeftIconTextView extends BaseIconTextView {


    public LeftIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftIconTextView(Context context) {
        super(context);
    }

    @Override
    public int getCompoundPaddingLeft() {
        Drawable drawable = getCompoundDrawable(0);
        // The view's own left padding is not part of this value.
        return drawable != null ? drawable.getIntrinsicWidth() + getCompoundDrawablePadding() : 0;
    }

    @Override
    public void drawContent(Canvas canvas, float textWidth, int contentWidth, int contentHeight) {

        Drawable drawable = getCompoundDrawable(0);

        if (null != drawable) {
            // With a content width of 200, an icon 24 wide, a padding of 8 and text 80 wide, the
            // group starts at (200 - 32 - 80) / 2 = 44 after the left padding.
            textX = (int) ((contentWidth - this.getCompoundPaddingLeft() - textWidth) / 2) + this.getPaddingLeft();

            // This value centers the icon vertically only; it is replaced below by the text
            // baseline.
            textY = (contentHeight - drawable.getIntrinsicHeight()) / 2 + this
                    .getPaddingTop();
            drawable.setBounds(textX, textY, textX + drawable.getIntrinsicWidth(), textY + drawable.getIntrinsicHeight());
            drawable.draw(canvas);

            // The text starts past the icon and its padding, at 44 + 32 = 76 in the example above.
            textX = textX + getCompoundPaddingLeft();
        } else {
            textX = (int) ((this.getPaddingLeft() + (contentWidth - textWidth) / 2));
        }

        // ascent is negative, so with a height of 100, ascent -30 and descent 8 the baseline is
        // (100 - 8 + 30) / 2 = 61.
        textY = (int) ((contentHeight - getPaint().descent() - getPaint().ascent()) / 2);
    }
}

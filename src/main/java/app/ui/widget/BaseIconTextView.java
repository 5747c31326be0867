/*
 * A text view base class that draws its own content instead of the normal text view drawing.
 * onDraw resets the text position, lets drawContent place icons and set textX and textY, then
 * drawLabel paints the text at that position in the color for the current state. It also offers
 * helpers for centering drawables and a reflection setter for drawable fields.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;

import app.StringDecoder;

public class BaseIconTextView extends AppCompatTextView {

    /**
     * Reset to 0 on every onDraw; drawContent sets them, and drawLabel uses textY as the text
     * baseline.
     */
    public int textX;
    public int textY;

    public BaseIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIconTextView(Context context) {
        super(context);
    }

    public int getCenteredDrawableX(Drawable drawable, float textWidth) {

        // Centers a drawable and its text as one group; with a width of 200, text 80, padding 8
        // and a drawable 24 wide this gives (200 - 80 - 8 - 24) / 2 = 44.
        return (int) ((getWidth() - textWidth - getCompoundDrawablePadding() - drawable.getIntrinsicWidth()) / 2);
    }

    public Drawable getCompoundDrawable(int index) {
        // The index follows getCompoundDrawables: 0 left, 1 top, 2 right, 3 bottom.
        return getCompoundDrawables()[index];
    }

    public int getDrawableTopOffset(Drawable drawable) {
        // This is the whole free height, not half of it.
        return getHeight() - drawable.getIntrinsicHeight();
    }



    public void applyTextColor(Paint paint, ColorStateList stateList) {
        // The text size is copied into the view's own paint, while the color goes into the paint
        // that is passed in.
        getPaint().setTextSize(getTextSize());
        int color = stateList.getColorForState(getState(), stateList.getDefaultColor());
        paint.setColor(color);

    }

    public void applyDrawableSize(Drawable drawable, int size) {

        // Sets a field on the drawable's own class by reflection, with the field name taken from
        // StringDecoder.
        setFieldValue(drawable, drawable.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}), size);
    }

    public void applyDrawableSizeCompat(Drawable drawable, int size) {

        setFieldValue(drawable, drawable.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}), size);
    }

    public int[] getState() {
        return getDrawableState();
    }

    public ColorStateList getTextColor() {
        return getTextColors();
    }

    public void setFieldValue(Object obj, Class<?> cls, String field, Object value) {
        try {
            // getDeclaredField looks only in the class given, not its superclasses; any failure is
            // printed and swallowed, leaving the object unchanged.
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawLabel(Canvas canvas) {
        if (getText() != null) {
            applyTextColor(getPaint(), getTextColor());
            canvas.drawText(getText(), 0, getText().length(), textX, textY, getPaint());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so text and icons appear only through drawContent and
        // drawLabel.
        float textWidth =getPaint().measureText(getText().toString());
        textX = 0;
        textY = 0;
        drawContent(canvas, textWidth, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        drawLabel(canvas);
    }

    /**
     * 绘制内容部
     *
     * @param canvas         画布
     * @param textWidth      文字宽度
     * @param contentWidth   内容宽度
     * @param contentHeight  内容高度
     */
    public void drawContent(Canvas canvas, float textWidth, int contentWidth, int contentHeight) {

    }
}

/*
 * Inline image span that places a drawable in editable text and centers it vertically against the
 * line or the font. The static append helpers write a placeholder string at the end of an Editable
 * and attach the span over it, optionally sizing the drawable to its intrinsic size first. During
 * layout, getSize reports the width and, for a drawable taller than the font, rebuilds the line
 * metrics around it; draw then translates the canvas to center the drawable. The drawable held by
 * the span replaces ImageSpan's own for both measuring and drawing.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.style.ImageSpan;

import app.common.util.ActivityUtil;

public class CenterImageSpan extends ImageSpan
{
    /**
     * Text the span is laid over in appendSpan; its length alone sets the span's end offset.
     */
    private static final String PLACEHOLDER = app.StringDecoder.decode(new byte[]{}, new byte[]{});
    private boolean autoSize;
    public Paint   paint=new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Returned by getDrawable in place of ImageSpan's drawable; set in the constructor and
     * replaceable through setDrawable.
     */
    private Drawable drawable;

    public CenterImageSpan(Drawable d)
    {
        this(d, ALIGN_BASELINE);
    }

    public CenterImageSpan(Drawable d, int verticalAlignment)
    {
        super(d, verticalAlignment);
        setDrawable(d);
    }

    /**
     * A null span leaves builder untouched. With autoSize the drawable's bounds are reset to its
     * intrinsic size; otherwise bounds set earlier, such as through setDrawableBounds, are kept.
     */
    public static void appendSpan(Editable builder, CenterImageSpan span, boolean autoSize)
    {
        if (span == null)
        {
            return;
        }
        if (autoSize)
        {
            span.drawable.setBounds(0, 0, span.drawable.getIntrinsicWidth(), span.drawable.getIntrinsicHeight());
        }
        // Taken before appending so the span starts exactly where the placeholder begins.
        int start = builder.length();
        builder.append(PLACEHOLDER);
        ActivityUtil.setSpan(builder, span, start, start + PLACEHOLDER.length());
    }

    public static void appendDrawable(Editable builder, Drawable drawable)
    {
        appendSpan(builder, new CenterImageSpan(drawable), true);
    }

    public static void appendSpanFixed(Editable builder, CenterImageSpan span)
    {
        appendSpan(builder, span, false);
    }

    public void setAutoSize(boolean autoSize)
    {
        this.autoSize = autoSize;

    }

    public CenterImageSpan setDrawable(Drawable drawable)
    {
        this.drawable = drawable;
        return this;
    }

    /**
     * When the line box is no taller than the drawable, the drawable is centered in top..bottom:
     * top 0, bottom 40 and height 50 give transY -5. Otherwise it is centered on the font's
     * ascent-to-descent box: top 0, y 30, ascent -24, descent 6 and height 20 give offsetY 6,
     * fontHeight 30 and transY 11. The last branch uses the same formula but falls back to top
     * when the result is negative.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable b = getDrawable();
        // Save and restore keep the translation from affecting later text drawing.
        canvas.save();

        Paint.FontMetrics fm = paint.getFontMetrics();
        float transY;
        int height = b.getBounds().height();
        int itemHeight = bottom - top;
        float offsetY = fm.ascent + (y - top);
        float fontHeight = fm.descent - fm.ascent;
        if (itemHeight <= height)
        {
            transY = top + (itemHeight - b.getBounds().height()) / 2;
        } else if (fontHeight > height)
        {
            transY = top + offsetY + (fontHeight - height) / 2;
        } else
        {
            transY = top + offsetY + (fontHeight - height) / 2;
            if (transY < 0) transY = top;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable()
    {
        return drawable != null ? drawable : super.getDrawable();
    }

    /**
     * The width reported to the layout is the bounds' right edge. For a drawable taller than the
     * font's top-to-bottom height, the metrics are set around the drawable's center and offset by
     * fontHeight / 4: a 40px drawable with fontHeight 20 gives ascent -25 and descent 15.
     * Otherwise the font's metrics are copied, rounded by adding 0.5 and truncating.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        Rect rect = getDrawable().getBounds();
        if (fm != null)
        {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            float drHeight = rect.bottom - rect.top;
            if (fontHeight < rect.height())
            {
                float centerY = drHeight / 2;
                float halfFontHeight = fontHeight / 4;
                fm.ascent = (int) -(centerY + halfFontHeight + 0.5f);
                fm.descent = (int) (centerY - halfFontHeight + 0.5f);
                fm.bottom = (int) (centerY - halfFontHeight + 0.5f);
                fm.top = (int) -(centerY + halfFontHeight + 0.5f);
            } else
            {
                fm.ascent = (int) (fontMetrics.ascent + 0.5f);
                fm.top = (int) (fontMetrics.top + 0.5f);
                fm.bottom = (int) (fontMetrics.bottom + 0.5f);
                fm.descent = (int) (fontMetrics.descent + 0.5f);
            }
        }
        return rect.right;
    }

    /**
     * Caller data carried with the span; measuring and drawing ignore it.
     */
    private Object tag;

    public Object getTag()
    {
        return tag;
    }

    public CenterImageSpan setDrawableBounds(int left, int top, int right, int bottom)
    {
        drawable.setBounds(left, top, right, bottom);
        return this;
    }

    public CenterImageSpan setTag(Object tag)
    {
        this.tag = tag;
        return this;
    }
}

/*
 * Builds an Android text Layout from stored settings and truncates it to a line limit. Setters
 * only store values. build applies size, color and fake bold to one reused TextPaint and lays the
 * text out as a StaticLayout or DynamicLayout at the fixed width. When the result has more lines
 * than maxLines, build cuts the text at a horizontal offset on the last allowed line, optionally
 * appends a colored end marker, and lays it out again. Shadow settings go onto the paint last.
 */
package app.text.span;

import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.common.util.ActivityUtil;

public class TextLayoutBuilder
{
    /**
     * Fallback end marker, measured and appended when hasEnd is set and endText is null or empty.
     */
    public static final String DEFAULT_END_TEXT = app.StringDecoder.decode(new byte[]{},
            new byte[]{});

    private float   shadowRadius = 0;
    private float   shadowDx     = 0;
    private float   shadowDy     = 0;
    private int     shadowColor  = 0;
    private float   textSize     = 0;
    private int     textColor    = 0;
    private int ellipseColor=0;
    private boolean fakeBold     = false;
    private int     width        = 0;
    private float spacingMult = 1f;
    private float spacingAdd  = 0;
    /**
     * With this default, truncation never happens, since no layout exceeds this line count.
     */
    private int maxLines = Integer.MAX_VALUE;
    private boolean hasEnd=false;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;


    /**
     * Reused by each build call, so every layout from one builder shares this paint and its later
     * changes.
     */
    private TextPaint    paint     = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence text      = null;
    private CharSequence endText   = null;
    private boolean      marquee   = false;
    private boolean staticLayout = false;

    public TextLayoutBuilder setTextColor(int textColor)
    {
        this.textColor = textColor;
        return this;
    }

    public TextLayoutBuilder setWidth(int width)
    {
        this.width = width;
        return this;
    }

    public TextLayoutBuilder setShadow(float radius, float dx, float dy, int color)
    {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        return this;
    }

    public TextLayoutBuilder setTextSize(float textSize)
    {
        this.textSize = textSize;
        return this;
    }

    public TextLayoutBuilder setSpacingAdd(float spacingadd)
    {
        spacingAdd = spacingadd;
        return this;
    }

    public TextLayoutBuilder setMaxLines(int maxLines)
    {
        this.maxLines = maxLines;
        return this;
    }

    public TextLayoutBuilder setStaticLayout(boolean staticLayout)
    {
        this.staticLayout = staticLayout;
        return this;
    }

    public TextLayoutBuilder setEllipseColor(int textEllipseColor)
    {
        ellipseColor = textEllipseColor;
        return this;
    }

    public TextLayoutBuilder setHasEnd(boolean hasEnd)
    {
        this.hasEnd = hasEnd;
        return this;
    }

    public TextLayoutBuilder setFakeBold(boolean fakeBoldText)
    {
        fakeBold = fakeBoldText;
        return this;
    }

    public TextLayoutBuilder setMarquee(boolean marquee)
    {
        this.marquee = marquee;
        return this;
    }

    public TextLayoutBuilder setText(CharSequence text)
    {
        this.text = text;
        return this;
    }

    public Layout build()
    {
        // Null text is laid out as an empty string; build also writes this back to the text field.
        if (text == null)
        {
            text = "";
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setFakeBoldText(fakeBold);
        Layout layout;
        if (staticLayout)
        {
            layout = new StaticLayout(text, paint, width, alignment, spacingMult, spacingAdd, false);
        } else
        {
            layout = new DynamicLayout(text, paint, width, alignment, spacingMult, spacingAdd, false);
        }
        // Truncation cuts at the offset on line maxLines-1 closest to the x position left free for
        // the marker: with width 200 and a marker measuring 30, the cut falls near x 170 on that
        // line.
        if (layout.getLineCount() > maxLines)
        {
            int end;
            if (hasEnd)
            {
                // endText is preferred whenever it is non-empty.
                boolean aboveEllipse=!TextUtils.isEmpty(endText);
                if(aboveEllipse)
                {
                    end = layout.getOffsetForHorizontal(maxLines-1, width -paint.measureText(endText, 0, endText.length()));

                }else {
                    end = layout.getOffsetForHorizontal(maxLines-1, width -paint.measureText(DEFAULT_END_TEXT));
                }
                SpannableStringBuilder builder=new SpannableStringBuilder();
                builder.append(text.subSequence(0, end));
                // A zero ellipseColor means no color span, so fully transparent black cannot serve
                // as the marker color.
                if(ellipseColor!=0)
                {
                    int start=builder.length();
                    builder.append(aboveEllipse?endText: DEFAULT_END_TEXT);
                    int endPosition=builder.length();
                    ActivityUtil.setSpan(builder,new ForegroundColorSpan(ellipseColor),start,endPosition);
                }else {
                    builder.append(aboveEllipse?endText: DEFAULT_END_TEXT);
                }
                // The text field is replaced by the truncated version, so a later build starts
                // from it.
                text=builder;
            } else
            {
                // Without an end marker, the cut falls at the full width of the last allowed line.
                end = layout.getOffsetForHorizontal(maxLines - 1, width);
                text = text.subSequence(0, end);
            }
            // Truncated text is always laid out as a StaticLayout, whatever staticLayout was set
            // to.
            layout = new StaticLayout(text, paint, width, alignment, spacingMult, spacingAdd, false);
        }
        // The shadow is applied only when at least one of radius, dx or dy is positive, so
        // negative offsets alone leave it off. It is set on the same paint the layout was built
        // with.
        if (shadowDx > 0 || shadowDy > 0 || shadowRadius > 0)
        {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        }
        return layout;
    }

    public TextLayoutBuilder setSpacingMult(float spacingmult)
    {
        spacingMult = spacingmult;
        return this;
    }

    /**
     * Appended after truncation when hasEnd is true, and measured with the builder's paint.
     */
    public TextLayoutBuilder setEndText(CharSequence endSequence)
    {
        this.endText = endSequence;
        return this;
    }
}

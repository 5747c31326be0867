/*
 * Drawable that paints a rounded rectangle, filled or stroked, or hands drawing to a supplied
 * background drawable, with subclass hooks called before and after. onBoundsChange builds the
 * outline path in local coordinates and draw translates it to the bounds. As a result, radius,
 * half and stroke changes take effect only at the next bounds change. setState records the state
 * set, and while that set contains the pressed state, draw paints the color at a low fixed alpha.
 * Intrinsic size comes from the intrinsicWidth and intrinsicHeight fields, set through setWidth
 * and setHeight.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

import app.util.PathShapes;

public class RoundBackgroundDrawable extends ColorDrawable
{
    /**
     * When non-null it is drawn in place of the path and receives the same bounds.
     */
    public Drawable     background;
    public Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
    public float    radiusX;
    public float    radiusY;
    /**
     * When true, onBoundsChange sets both radii to half the bounds height using integer division:
     * height 25 gives 12.
     */
    public boolean  half;
    public float strokeWidth;
    public boolean stroke;
    public int color;
    /**
     * Last array passed to setState; null or empty means the plain color is used.
     */
    public int[] stateSet=null;
    public Path path=new Path();
    public int intrinsicWidth,intrinsicHeight;
    /**
     * Passed unchanged to PathShapes.roundRect on each path rebuild.
     */
    public int roundType=15;

    public RoundBackgroundDrawable setStroke(boolean stroke, float strokeWidth)
    {
        this.stroke = stroke;
        this.strokeWidth = strokeWidth;
        return this;
    }

    public RoundBackgroundDrawable setHeight(int height)
    {
        this.intrinsicHeight=height;
        return this;
    }

    public RoundBackgroundDrawable setRadiusX(float radiusX)
    {
        this.radiusX = radiusX;
        return this;
    }

    public RoundBackgroundDrawable setRect(int left, int top, int right, int bottom)
    {
        setBounds(left, top, right, bottom);
        return this;
    }

    @Override
    public void draw(Canvas canvas)
    {
        onDrawBefore(canvas);
        canvas.save();
        if (background == null)
        {
            // The shared paint uses stroke style only for this path and is reset to FILL once the
            // path is drawn.
            if(stroke)
            {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
            }
            if(stateSet==null)
            {
                paint.setColor(color);
            }else if(stateSet.length==0){
                paint.setColor(color);
            }else if(Arrays.binarySearch(stateSet, android.R.attr.state_pressed)>=0)
            {
               // Keeps the RGB and forces the alpha byte to 0x10: 0xFF3366CC becomes 0x103366CC.
               paint.setColor(color & 0x10ffffff | 0x10000000);
            }else {
                paint.setColor(color);
            }
            // The path is in local coordinates, so the canvas is moved to the bounds' top-left
            // corner.
            canvas.translate(getBounds().left, getBounds().top);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
        } else
        {
            background.draw(canvas);
        }
        canvas.restore();
        // Called after restore, so subclasses draw in the canvas's original coordinates.
        onDrawExtra(canvas);
    }

    public void onDrawExtra(Canvas canvas)
    {

    }

    public void onDrawBefore(Canvas canvas)
    {

    }

    @Override
    public int getIntrinsicHeight()
    {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth()
    {
        return intrinsicWidth;
    }

    public RoundBackgroundDrawable setRoundType(int roundType)
    {
        this.roundType = roundType;
        return this;
    }

    public RoundBackgroundDrawable setWidth(int intrinsicWidth)
    {
        this.intrinsicWidth = intrinsicWidth;
        return this;
    }

    public RoundBackgroundDrawable setBgColor(int bgColor)
    {
        this.color = bgColor;
        return this;
    }

    public RoundBackgroundDrawable setHalf(boolean half)
    {
        this.half = half;
        return this;
    }

    public RoundBackgroundDrawable setBackgroundDrawable(Drawable background)
    {
        this.background = background;
        return this;
    }

    public RoundBackgroundDrawable setRadius(float roundRadius)
    {
        this.radiusX = roundRadius;
        this.radiusY = roundRadius;
        return this;
    }

    public RoundBackgroundDrawable setRadiusY(float radiusY)
    {
        this.radiusY = radiusY;
        return this;
    }

    /**
     * Rebuilds the path over 0..width by 0..height, inset by half the stroke width so the stroke
     * stays inside. The cast applies before the division, so a width of 3.0 gives an inset of 1.
     */
    @Override
    public void onBoundsChange(Rect bounds)
    {
        if (half)
        {
            radiusX = bounds.height() / 2;
            radiusY= bounds.height() / 2;
        }
        path.reset();
        int offset=0;
        if(stroke)
        {
            offset= (int) strokeWidth/2;
        }
        path.addPath(PathShapes.roundRect(offset,offset,bounds.width()-offset,bounds.height()-offset,radiusX,radiusY,roundType));
        if (background != null)
        {
            background.setBounds(bounds);
        }
    }

    /**
     * Stores the state and always reports a change, which lets the host redraw with or without the
     * pressed color.
     */
    @Override
    public boolean setState(int[] stateSet)
    {
        this.stateSet=stateSet;
        return true;
    }
}

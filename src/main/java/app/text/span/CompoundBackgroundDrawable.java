/*
 * Extends the rounded background with a text layout and an optional drawable to the left of the
 * text, both drawn after the background through onDrawExtra. setLayout must run before drawing,
 * because it supplies the first line's width and the baseline offset that drawing and
 * getIntrinsicWidth depend on. getTextX decides where the text starts: centered within an explicit
 * intrinsic width, or placed after the left drawable plus the text padding. The left drawable is
 * then placed flush before that start, and both are positioned relative to the current bounds.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;

public class CompoundBackgroundDrawable extends RoundBackgroundDrawable
{
    // indices: 0 left, 1 top, 2 right, 3 bottom
    public Drawable[] drawables=new Drawable[4];
    /**
     * Extra space per side, in the same index order; getDrawableWidth adds the left entry to the
     * left drawable's width, which puts it between that drawable and the text.
     */
    public int[] paddings=new int[4];
    //text
    public Layout layout;
    /**
     * Subtracted when centering the layout vertically; setLayout computes it as half the descent
     * minus the ascent.
     */
    public float textBaseline;
    public int textPaddingLeft;
    public int textPaddingRight;
    public int textPaddingBottom;
    /**
     * The first line's width plus one, truncated (57.3 gives 58); it is the only text width used
     * for sizing and centering.
     */
    public int textWidth;

    public CompoundBackgroundDrawable setLayout(Layout layout)
    {
        this.layout = layout;
        textWidth= (int) (layout.getLineWidth(0)+1);
        textBaseline = (this.layout.getPaint().descent() / 2 - this.layout.getPaint().ascent());
        return this;
    }

    /**
     * The slot's drawable width plus its padding, or 0 when the slot is empty; index is 0 to 3.
     */
    public int getDrawableWidth(int index)
    {
        return drawables[index]!=null? drawables[index].getBounds().width()+ paddings[index]:0;
    }

    public void drawLeftDrawable(Canvas canvas,int textLeft)
    {
        if(drawables[0]!=null)
        {
            // Places the drawable so that its padding ends at textLeft, measured from the bounds'
            // left edge; vertical centering uses its intrinsic height, not its bounds' height.
            int left = getBounds().left+textLeft-getDrawableWidth(0);
            int top = getBounds().top + (getBounds().height() - drawables[0].getIntrinsicHeight()) / 2;
            // offsetTo moves the drawable's own bounds and keeps the size set by setLeftDrawable.
            drawables[0].getBounds().offsetTo(left, top);
            drawables[0].draw(canvas);
        }
    }

    /**
     * drawable must be non-null, since its bounds are set at once; those bounds give the width
     * that getDrawableWidth(0) reports.
     */
    public CompoundBackgroundDrawable setLeftDrawable(Drawable drawable, int left, int top, int right, int bottom,int padding)
    {
        drawables[0]=drawable;
        drawables[0].setBounds(left,top,right,bottom);
        paddings[0]=padding;
        return this;
    }

    public CompoundBackgroundDrawable setPaddings(int left, int top, int right, int bottom)
    {
        paddings[0]=left;
        paddings[1]=top;
        paddings[2]=right;
        paddings[3]=bottom;
        return this;
    }

    public CompoundBackgroundDrawable setPaddingTop(int padding)
    {
        paddings[1]=padding;
        return this;
    }

    public CompoundBackgroundDrawable setPaddingAll(int padding)
    {
        setPaddings(padding,padding,padding,padding);
        return this;
    }

    public CompoundBackgroundDrawable setLeftDrawableAuto(Drawable drawable)
    {
        return setLeftDrawable(drawable,0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),0);
    }

    public CompoundBackgroundDrawable setPaddingLeft(int padding)
    {
        paddings[0]=padding;
        return this;
    }

    public CompoundBackgroundDrawable setTextPaddingBottom(int textPaddingBottom)
    {
        this.textPaddingBottom = textPaddingBottom;
        return this;
    }

    /**
     * A width given through setWidth wins; otherwise the sum of the left and right slot widths,
     * the text width and both text paddings.
     */
    @Override
    public int getIntrinsicWidth()
    {
        return intrinsicWidth!=0?intrinsicWidth:getDrawableWidth(0)+0+getDrawableWidth(2)+textWidth+ textPaddingLeft+ textPaddingRight;
    }

    public CompoundBackgroundDrawable setTextPaddingRight(int textPaddingRight)
    {
        this.textPaddingRight = textPaddingRight;
        return this;
    }

    /**
     * With an explicit intrinsic width the text is centered: left slot 20, right slot 0, textWidth
     * 60 and intrinsicWidth 100 give 20 + (100-60-20+0)/2 = 30. Without one, the text follows the
     * left slot plus textPaddingLeft.
     */
    public float getTextX()
    {
        int drawWidth=getDrawableWidth(0);
        if(intrinsicWidth>0)
        {
            int rightDrawWidth=getDrawableWidth(2);
            drawWidth+=(intrinsicWidth-textWidth-drawWidth+rightDrawWidth)/2;
        }else {
            drawWidth+=textPaddingLeft;
        }
        return drawWidth;
    }

    public CompoundBackgroundDrawable setPaddingBottom(int padding)
    {
        paddings[3]=padding;
        return this;
    }

    public CompoundBackgroundDrawable setPaddingRight(int padding)
    {
        paddings[2]=padding;
        return this;
    }

    public CompoundBackgroundDrawable setTextPadding(int padding)
    {
        textPaddingLeft=padding;
        textPaddingRight=padding;
        return this;
    }

    @Override
    public void onDrawExtra(Canvas canvas)
    {
        // Runs from RoundBackgroundDrawable.draw after its canvas restore, so positions here add
        // getBounds() themselves.
        super.onDrawExtra(canvas);
        float textX=getTextX();
        drawLeftDrawable(canvas, (int) textX);
        canvas.save();
        // Centers the area above textPaddingBottom, then shifts up by textBaseline; layout must be
        // set by this point.
        canvas.translate(textX+getBounds().left, getBounds().top + (getBounds().height()-textPaddingBottom-textBaseline) / 2 );
        layout.draw(canvas);
        canvas.restore();
    }


    public CompoundBackgroundDrawable setTextPaddingLeft(int textPaddingLeft)
    {
        this.textPaddingLeft = textPaddingLeft;
        return this;
    }
}

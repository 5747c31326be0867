/*
 * A LinearLayout subclass that lays children out left to right and wraps them onto a new line when
 * the next child would pass the available width. onMeasure walks the children, adding to lineWidth
 * and keeping a running height in the paddingTop field. It stops at maxLines and sets its measured
 * height to that total plus bottom padding. The helpers addChildToLine, addChildToNewLine and
 * measureOversizedChild update those two fields. onLayout repeats the same wrap test against the
 * real width to place each child. In the code, verticalSpacing is the gap between children on a
 * line and horizontalSpacing is the gap between lines.
 */
package flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.StyleableIds;

public abstract class AbstractFlowLayout extends LinearLayout {
    /**
     * Used by onMeasure as the running content height, not the view's top padding; it is reset on
     * each measure pass.
     */
    public int paddingTop;
    public int contentHeight;
    /**
     * Width used so far on the current line, including left padding and the gap after each child.
     */
    public int lineWidth;
    public int currentPosition;
    public boolean hasTopPadding = true;
    public boolean hasLeftPadding = true;
    /**
     * Measuring stops once the number of line breaks reaches this value; it is set through
     * setLines.
     */
    public int maxLines = Integer.MAX_VALUE;
    public int lineCount = 0;
    public int horizontalSpacing;
    public int verticalSpacing;
    
    public AbstractFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.AttrIds.AbstractFlowLayout);
        
        // Both spacings are read by styleable index and default to 0 pixels when the attribute is
        // absent.
        horizontalSpacing = attributes.getDimensionPixelOffset(0, 0);
        
        verticalSpacing = attributes.getDimensionPixelOffset(1, 0);
        
        attributes.recycle();
    }
    
    public abstract int getChildId();
    
    public int getContentHeight() {
        return contentHeight;
    }
    
    public int getCurrentPosition() {
        return currentPosition;
    }
    
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }
    
    public int getLeftPadding() {
        return getPaddingLeft();
    }
    
    public int getVerticalSpacing() {
        return verticalSpacing;
    }
    
    public void measureChildWidth(View child, int width, int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the given width and keeps the height from the previous measure, so the child must
        // already have been measured once.
        child.measure(MeasureSpec
                        .makeMeasureSpec(width, MeasureSpec.EXACTLY)
                , MeasureSpec
                        .makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
    
    /**
     * Squeezes a child that is wider than the remaining space to size minus lineWidth minus the
     * gap, then restarts lineWidth from left padding plus the new width. The line height is added
     * only for children after the first, because onMeasure has already counted the first child's
     * height.
     */
    public void measureOversizedChild(View child, int position, int size, int widthMeasureSpec, int heightMeasureSpec) {
        measureChildWidth(child, size - lineWidth - verticalSpacing, widthMeasureSpec, heightMeasureSpec);
        lineWidth = getLeftPadding() + child.getMeasuredWidth() + verticalSpacing;
        if (position > 0)
            paddingTop = paddingTop + horizontalSpacing + child.getMeasuredHeight();
    }
    
    public void addChildToLine(View child, int position, int size, int widthMeasureSpec, int heightMeasureSpec) {
        lineWidth += (child.getMeasuredWidth() + verticalSpacing);
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int xPos = getLeftPadding();
        int yPos = getPaddingTop();
        
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            
            // Wrap test: width 300, xPos 250, child 40 and gap 20 gives 310 > 300, so the child
            // starts a new row.
            if ((xPos + child.getMeasuredWidth() + verticalSpacing) > getWidth()) {
                xPos = getLeftPadding();
                yPos += (child.getMeasuredHeight() + horizontalSpacing);
                // contentHeight changes only on a wrap, so it keeps its previous value when every
                // child fits on one row.
                contentHeight = yPos + child.getMeasuredHeight() + horizontalSpacing;
            }
            
            child.layout(xPos, yPos, (xPos + child.getMeasuredWidth()), (yPos + child.getMeasuredHeight()));
            
            // Adds the same gap that onMeasure adds after each child, so measure and layout make
            // matching wrap decisions.
            xPos += (child.getMeasuredWidth() + verticalSpacing);
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width mode is ignored; the spec size serves both as the line limit and as the
        // measured width.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int expectedDimension = 0;
        lineWidth = getLeftPadding();
        paddingTop = getPaddingTop();
        
        int numLines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            
            if (i == 0) {
                // The first child's height seeds the first line; each later line adds its height
                // when it starts.
                paddingTop += child.getMeasuredHeight();
            }
            
            if ((lineWidth + child.getMeasuredWidth() + verticalSpacing) > size) {
                numLines++;
                // With maxLines 2, the second wrap ends the loop, so children after it add no
                // height.
                if (numLines >= maxLines) {
                    break;
                }
                if (lineWidth == verticalSpacing) {
                    measureOversizedChild(child, i, size, widthMeasureSpec, heightMeasureSpec);
                    continue;
                }
                addChildToNewLine(child, i, size, widthMeasureSpec, heightMeasureSpec);
                continue;
            }
            
            addChildToLine(child, i, size, widthMeasureSpec, heightMeasureSpec);
        }
        
        // Final height is top padding plus the line heights and gaps plus bottom padding.
        paddingTop += getPaddingBottom();
        expectedDimension = paddingTop;
        setMeasuredDimension(size, expectedDimension);
    }
    
    public void addChildToNewLine(View child, int position, int size, int widthMeasureSpec, int heightMeasureSpec) {
        // A new line starts from left padding; a child that still overflows on its own goes to
        // measureOversizedChild instead.
        lineWidth = getLeftPadding();
        if ((lineWidth + child.getMeasuredWidth() + verticalSpacing) > size) {
            measureOversizedChild(child, position, size, widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (position > 0) {
            paddingTop += (horizontalSpacing + child.getMeasuredHeight());
        }
        lineWidth += (child.getMeasuredWidth() + verticalSpacing);
    }
    
    public void setHasLeftPadding(boolean hasLeftPadding) {
        this.hasLeftPadding = hasLeftPadding;
    }
    
    public void setHasTopPadding(boolean hasTopPadding) {
        this.hasTopPadding = hasTopPadding;
    }
    
    public void setLines(int lines) {
        maxLines = lines;
    }
}

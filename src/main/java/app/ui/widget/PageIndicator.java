/*
 * Draws a horizontal row of count page dots with one highlighted at selection. Each dot is either
 * an anti-aliased filled circle or a drawable. The constructor reads the styled attributes, and
 * for a ColorDrawable or a missing drawable it keeps only a color. onDraw picks the starting x
 * from align, then draws the normal dots followed by the selected dot over its slot. Dots sit
 * 4*dotRadius apart in both measuring and drawing.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.StyleableIds;
import app.util.BitmapEffects;

public class PageIndicator extends View {
	private static final int DEFAULT_ALIGN = 0;
	private static final int DEFAULT_COUNT = 3;
	private static final int DEFAULT_NORMAL_COLOR = -11429245;
	private static final int DEFAULT_RADIUS = 10;
	private static final int DEFAULT_SELECTED_COLOR = -8403003;
	private int align;
	private int count;
	public int dotRadius;
	public Paint paint;
	private Drawable normalDrawable;
	private int normalColor;
	public int selectedColor;
	public Drawable selectedDrawable;
	private int selection;
	
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.AttrIds.PageIndicator);
		count = array.getInt(0, DEFAULT_COUNT);
		dotRadius = array.getDimensionPixelSize(3, DEFAULT_RADIUS);
		normalDrawable = array.getDrawable(2);
		selectedDrawable = array.getDrawable(4);
		selection = array.getInt(5, 0);
		align = array.getInt(1, DEFAULT_ALIGN);
		paint.setAntiAlias(true);
		// A drawable that is not a ColorDrawable leaves its color unset, since drawing then uses
		// the drawable itself.
		if (normalDrawable == null) {
			normalColor = DEFAULT_NORMAL_COLOR;
		} else if (normalDrawable instanceof ColorDrawable) {
			normalColor = BitmapEffects.getDrawableColor(normalDrawable, DEFAULT_NORMAL_COLOR);
		}
		if (selectedDrawable == null) {
			selectedColor = DEFAULT_SELECTED_COLOR;
		} else if (selectedDrawable instanceof ColorDrawable) {
			selectedColor = BitmapEffects.getDrawableColor(selectedDrawable, DEFAULT_NORMAL_COLOR);
		}
		array.recycle();
	}
	
	private void drawNormalDots(Canvas canvas, int startLeftOne, int startTopOne) {
		if (normalDrawable == null || normalDrawable instanceof ColorDrawable) {
			// OR-ing in 0xff000000 forces full alpha whatever alpha the stored color has.
			paint.setColor(this.normalColor | 0xff000000);
			for (int i = 0; i < count; i++) {
				// Circle centers fall at dotRadius*(4i+1). For example, radius 10 and start 0 give
				// centers 10, 50 and 90, so each circle's left edge matches the drawable's left
				// edge at 4*dotRadius*i.
				canvas.drawCircle(dotRadius * (4 * i + 1) + startLeftOne, startTopOne, dotRadius, paint);
			}
		} else {
			for (int i = 0; i < count; i++) {
				// Drawable dots are 2r square, placed from dotRadius/2 to 5r/2 below the view's
				// top rather than centred on startTopOne.
				normalDrawable.setBounds((4 * dotRadius * i) + startLeftOne, dotRadius / 2,
						(4 * dotRadius * i) + startLeftOne + dotRadius * 2, dotRadius * 5 / 2);
				normalDrawable.draw(canvas);
			}
		}
	}
	
	public int getCount() {
		return count;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		int startLeftOne = 0;
		int startTopOne = getHeight() / 2;
		switch (align) {
			case 0:
				// Centered alignment. For example, width 200, no padding, radius 10 and count 3
				// give (200-120+20)/2=50.
				startLeftOne = ((getWidth() - getPaddingLeft()) - getPaddingRight() - 4 * dotRadius * count + 2 * dotRadius)
						/ 2;
				break;
			case 1:
				startLeftOne = getPaddingLeft() + dotRadius;
				break;
			case 2:
				// Right alignment ends the last dot's slot at the right padding. Align values
				// other than 0, 1 and 2 leave the start at 0.
				startLeftOne = ((getWidth() - getPaddingRight()) - 4 * dotRadius * count + dotRadius);
				break;
		}
		drawNormalDots(canvas, startLeftOne, startTopOne);
		drawSelected(canvas, startLeftOne, startTopOne);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// The natural size is 4r per dot wide and 3r tall plus padding. An EXACTLY spec can only
		// enlarge it, and other modes ignore the spec size.
		int tempWidth = (4 * dotRadius * count + getPaddingLeft()) + getPaddingRight();
		int tempHeight = ((dotRadius * 3) + getPaddingTop()) + getPaddingBottom();
		if (widthMode == MeasureSpec.EXACTLY) {
			tempWidth = Math.max(tempWidth, widthSize);
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			tempHeight = Math.max(heightSize, tempHeight);
		}
		setMeasuredDimension(tempWidth, tempHeight);
	}
	
	public void drawSelected(Canvas canvas, int startLeftOne, int startTopOne) {
		if (selectedDrawable == null || selectedDrawable instanceof ColorDrawable) {
			paint.setColor(selectedColor | 0xff000000);
			canvas.drawCircle(dotRadius * (4 * selection + 1) + startLeftOne, startTopOne, dotRadius, paint);
			return;
		}
		selectedDrawable.setBounds((4 * dotRadius * selection) + startLeftOne, dotRadius / 2,
				(4 * dotRadius * selection) + startLeftOne + dotRadius * 2, dotRadius * 5 / 2);
		selectedDrawable.draw(canvas);
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setNormalColor(int color) {
		normalColor = color | 0xff000000;
		normalDrawable = null;
		invalidate();
	}
	
	public void setNormalDrawable(Drawable drawable) {
		normalDrawable = drawable;
		invalidate();
	}
	
	public void setSelectedColor(int color) {
		selectedColor = color | 0xff000000;
		selectedDrawable = null;
		invalidate();
	}
	
	public void setSelectedDrawable(Drawable drawable) {
		selectedDrawable = drawable;
		invalidate();
	}
	
	public void setSelection(int position) {
		// Wraps the position into range. For example, count 3 and position 4 select dot 1. A
		// non-positive count selects 0, which avoids division by zero.
		selection = count > 0 ? position % count : 0;
		invalidate();
	}
}

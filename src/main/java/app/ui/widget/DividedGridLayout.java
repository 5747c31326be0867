/*
 * Lays out children row by row in a grid of equal-width cells separated by fixed spacing, and
 * paints a divider drawable into those gaps. onMeasure first calls updateGridSize to derive
 * rowCount (capped by maxRow) and sizes every child to the cell width. onLayout then places the
 * children and records each row's bottom in rowBottoms. onDraw reads rowBottoms to draw the
 * horizontal dividers, so a layout pass must run before drawing.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.StyleableIds;

public class DividedGridLayout extends LinearLayout {
	private static final int DEFAULT_COLUMNS = 3;
	private static final int DEFAULT_HORIZONTAL_SPACING = 0;
	private static final int DEFAULT_VERTICAL_SPACING = 0;
	public int columns;
	public Drawable dividerDrawable;
	public int horizontalSpacing;
	
	public int rowCount;
	public List<Integer> rowBottoms;
	public int maxRow;

	public int verticalSpacing;

	public DividedGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.AttrIds.DividedGridLayout);
		columns = array.getInt(2, DEFAULT_COLUMNS);
		horizontalSpacing = array.getDimensionPixelOffset(1, 0);
		verticalSpacing = array.getDimensionPixelOffset(5, 0);
		dividerDrawable = array.getDrawable(0);
		array.recycle();
		rowCount = 0;
		maxRow = Integer.MAX_VALUE;
		rowBottoms = new ArrayList<Integer>();
		// Without this, a LinearLayout with no background skips onDraw, and the dividers would
		// never be drawn.
		setWillNotDraw(false);
	}

	/**
	 * Derives rowCount by ceiling division. For example, 7 children in 3 columns give 7/3=2 plus 1
	 * for the remainder, so 3 rows; with maxRow 2 that becomes 2. A zero column count is forced to
	 * 1 so the division cannot fail.
	 */
	private void updateGridSize() {
		if (0 == columns) {
			columns = 1;
		}
		int childCount = getChildCount();
		rowCount = childCount / columns;
		if(childCount % columns != 0) {
			rowCount++;
		}

		if (rowCount > maxRow) {
			rowCount = maxRow;
		}
		if (0 == rowCount) {
			rowCount = 1;
		}
		// With only one row allowed, the columns widen to fit every child. For example, maxRow 1
		// with 7 children sets columns to 7.
		if (1 == rowCount && getChildCount() > columns) {
			columns = getChildCount();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDividers(canvas);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		int measuredWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int childCount = getChildCount();
		int paddingLeft;
		// This is the cell width. For example, 300px of content with spacing 10 and 3 columns
		// gives (300-20)/3=93.
		int childXOffset = (measuredWidth - (horizontalSpacing * (columns - 1))) / columns;
		int top = getPaddingTop();
		rowBottoms.clear();
		int row = 0;
		// the bottom carries over to the next row when that row has no children
		int bottom = 0;
		while (row < rowCount) {
			paddingLeft = getPaddingLeft();
			int column = 0;
			int height = 0;
			// Children past rowCount*columns, cut off by maxRow, are never laid out.
			while (column < columns && (row * columns) + column < childCount) {
				View child = getChildAt((row * columns) + column);
				int right = paddingLeft + childXOffset;
				// Each row takes its height from its first child, and the row's other children are
				// stretched to the same top and bottom.
				if(height == 0) {
					height = child.getMeasuredHeight();
					bottom = top + height;
				}
				child.layout(paddingLeft, top, right, bottom);
				paddingLeft = right + horizontalSpacing;
				column++;
			}
			rowBottoms.add(bottom);
			row++;
			top = bottom + verticalSpacing;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int calculatedHeight;
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childCount = getChildCount();
		int measuredHeightSum = 0;
		int calculatedWidth = 0;
		updateGridSize();

		calculatedWidth = widthSize - getPaddingLeft() - getPaddingRight(); 
		calculatedWidth = (calculatedWidth - (horizontalSpacing * (columns - 1))) / columns;

		// An exact height is split evenly across rows. For example, 200px with spacing 10 over 3
		// rows gives (200-20)/3=60 per row.
		if (MeasureSpec.EXACTLY == heightMode) {	
			calculatedHeight = heightSize - (verticalSpacing * (rowCount - 1));
			calculatedHeight /= rowCount;
		} else {
			calculatedHeight = 0;
		}

		measuredHeightSum = getPaddingTop() + getPaddingBottom();
		for (int row = 0; row < rowCount; row++) {
			for (int column = 0; column < columns && (row * columns) + column < childCount; column++) {
				View child = getChildAt((row * columns) + column);
				// Without an exact height, each row's first child is measured under the parent's
				// spec, and its height sets the row height and the running total.
				child.measure(MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
				if (0 == calculatedHeight) {
					calculatedHeight = child.getMeasuredHeight();
					measuredHeightSum += calculatedHeight;
				}
				child.measure(MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY));
			}
			// Resetting here lets the next row's first child choose that row's height again.
			if (MeasureSpec.EXACTLY != heightMode) {
				calculatedHeight = 0;
			}
			measuredHeightSum += verticalSpacing;
		}
		// Spacing is added after every row, so one gap is removed to leave spacing only between
		// rows.
		measuredHeightSum -= verticalSpacing;

		setMeasuredDimension(widthSize, MeasureSpec.EXACTLY == heightMode ? heightSize : measuredHeightSum);
	}

	public void drawDividers(Canvas canvas) {
		canvas.save();
		if(dividerDrawable != null) {
			int right = getWidth();
			int childCount = getChildCount();
			// Uses the full view width, with no padding, so vertical dividers line up with the
			// cells only when the horizontal padding is zero.
			int cellWidth = (right - (horizontalSpacing * (columns - 1))) / columns;
			for (int row = 0; row < rowCount; row++) {
				int left = cellWidth;
				for (int column = 0; column < columns && (row * columns) + column < childCount; column++) {
					// Each vertical divider is horizontalSpacing wide and spans the full view
					// height, starting one cell width from the left.
					right = left + horizontalSpacing;
					dividerDrawable.setBounds(left, 0, right, getHeight());
					dividerDrawable.draw(canvas);
					left = right + cellWidth;
				}
				int bottom = rowBottoms.get(row);
				int top = bottom + verticalSpacing;
				// No horizontal divider is drawn below the last row.
				if (row < (rowCount - 1)) {
					dividerDrawable.setBounds(0, bottom, getWidth(), top);
					dividerDrawable.draw(canvas);
				}
			}
		}
		canvas.restore();
	}

	@Override
	public void setDividerDrawable(Drawable drawable) {
		dividerDrawable = drawable;
	}

	public void setMaxRow(int rowNum) {
		// Non-positive limits are ignored, and a relayout is requested only when the value
		// actually changes.
		if (rowNum <= 0) {
			return;
		}
		if (maxRow != rowNum) {
			maxRow = rowNum;
			requestLayout();
		}
	}

	public void setNumColumns(int numColumns) {
		columns = numColumns;
		requestLayout();
	}
}

/*
 * Lays out tabs on a strip by adding up each tab's measured width while tabs are measured, then
 * using that running sum both to size the view and to choose a layout. onTabWidthMeasured adds to
 * totalWidth and onTabsReset clears it, so the sum must be rebuilt after every reset. When the
 * content is wider than the parent, layoutTabs places the tabs side by side, centered within the
 * measured width. Otherwise it falls back to the superclass's equal-width layout.
 */
package com.ralrivia.cctool.widget.tabwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.tab.EqualWidthTabStripView;
import app.ui.tab.TabStripView;

public class ItemMeasureWidget extends EqualWidthTabStripView {

    /**
     * Sum of text width, horizontalPadding and, when spacing is on, one spacing per tab, so it
     * carries one trailing spacing. Example: widths 50, 60, 70, padding 20, spacing 10 give 270.
     */
    public float totalWidth;

    public ItemMeasureWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTabWidthMeasured(float itemWidth) {
        this.totalWidth += itemWidth + (hasSpacing() ? horizontalPadding + spacing : horizontalPadding);
    }

    @Override
    public void onTabsReset() {
        super.onTabsReset();
        // Cleared after the superclass reset so the next set of tabs starts summing from zero.
        this.totalWidth = 0;
    }

    /**
     * 布局意图为外界提供超出了其自身宽度
     * 才允许进行布局
     */
    @Override
    public void layoutTabs() {
        final int count = tabs.size();
        final boolean spaceEnabled = hasSpacing();
        float totalWidth = this.totalWidth;
        // Removes the trailing spacing counted by onTabWidthMeasured: 270 becomes 260 in the
        // example.
        if (spaceEnabled && count > 0) {
            totalWidth -= spacing;
        }
        // With no parent, getParentWidth returns 0, so any positive content width takes this path.
        if (totalWidth > getParentWidth()) {
            // Bounds are set once, only after the view has a real width, and are skipped while
            // layoutDone stays set.
            if (getWidth() > 0 && !layoutDone && count > 0) {
                layoutDone = true;
                // Centers the content in the measured width. In the example onMeasure gives 270,
                // so the offset is (270 - 260) / 2 = 5 and the tabs span 5–75, 85–165 and 175–265.
                float offsetXPx = (getMeasuredWidth() - totalWidth) / 2;
                float height = getHeight();
                tabStartX = offsetXPx;
                for (int i = 0; i < count; i++) {
                    final TabStripView.TabItem tabItem = tabs.get(i);
                    float item = horizontalPadding + offsetXPx + tabItem.textWidth;
                    tabItem.bounds.set(offsetXPx, 0, item, height);
                    // 偏移X轴
                    offsetXPx = item;
                    if (spaceEnabled) {
                        offsetXPx += spacing;
                    }
                }
            }
            // Runs on every call from the current bounds: half of each tab's width plus half of
            // the next one's, excluding spacing. In the example this gives 35 + 40 = 75.
            for (int i = 0; i < count - 1; i++) {
                tabs.get(i).centerOffset = tabs.get(i).bounds.width() / 2 +
                        tabs.get(i + 1).bounds.width() / 2;
            }
        } else {
            super.layoutTabs();
        }
    }


    private int getParentWidth() {
        View parent = ((View) getParent());
        if (parent != null) {
            return parent.getWidth();
        }
        return 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int widthMode = MeasureSpec.getMode(width);
        // Unless the parent fixes the width, the view asks to be exactly as wide as the
        // accumulated totalWidth, trailing spacing included.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = MeasureSpec.makeMeasureSpec((int) totalWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(width, heightMeasureSpec);
    }
}

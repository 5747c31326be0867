/*
 * Lays out tabs in equal slices of the view width, once after each reset. It then recomputes how
 * far the indicator moves between neighbouring tab centres.
 */
package app.ui.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 每个tab一样宽
 */
public class EqualWidthTabStripView extends TabStripView {

	public EqualWidthTabStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void layoutTabs() {
		boolean hasSpacing = hasSpacing();

		if(getWidth() > 0 && !layoutDone && !tabs.isEmpty()) {
			layoutDone = true;
			// Integer division applies: width 1000 with 3 tabs gives 333 each, so with spacing 10
			// the tabs span 0-323, 333-656 and 666-989.
			float tempWidth = getWidth() / tabs.size();
			float left = 0, top = getPaddingTop(), bottom = getHeight(), right;
			if(hasSpacing) {
				right = tempWidth - spacing;
			} else {
				right = tempWidth;
			}
			for(TabItem item : tabs) {
				item.bounds.set(left, top, right, bottom);
				if(hasSpacing) {
					left = right + spacing;
					right = left + tempWidth - spacing;
				} else {
					left = right;
					right = left + tempWidth;
				}
			}
			tabStartX = 0;
		}

		// centerOffset is the centre-to-centre distance to the next tab, which drawTabs uses to
		// slide the cursor during a scroll.
		for(int i = 0; i < tabCount - 1; i++) {
			TabItem left = tabs.get(i);
			TabItem right = tabs.get(i + 1);
			left.centerOffset = left.bounds.width() / 2 + right.bounds.width() / 2;
		}
	}
}

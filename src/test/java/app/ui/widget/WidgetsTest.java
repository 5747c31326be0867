/*
 * Robolectric tests that build custom layouts and widgets straight into a bare activity, then
 * measure and lay them out at a fixed width. Each test then checks child positions or measured
 * sizes, or only that no exception escapes. Positions and heights read as zero until the measure
 * helper has run, so it must come before any getTop or getMeasuredHeight read.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.BaseRecyclerAdapter;
import app.ui.dialog.DialogFrame;
import flowlayout.TagFlowLayout;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Exact width with unbounded height lets the view choose its own height. The layout call then
     * places it at that measured size, and only after it are the children's top and bottom values
     * set.
     */
    private static void measure(View view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * The minimum sizes give an otherwise empty TextView a known footprint of at least width by
     * 40.
     */
    private TextView tag(int width) {
        TextView tag = new TextView(activity);
        tag.setMinWidth(width);
        tag.setMinHeight(40);
        return tag;
    }

    @Test
    public void aTagWiderThanTheRowPushesTheNextTagsBelowAndTheHeightCoversThem() {
        TagFlowLayout tags = new TagFlowLayout(activity, null);
        tags.verticalSpacing = 10;
        tags.addView(tag(100));
        // At a 300 row width the 500-wide tag cannot sit beside the first (100 + 500 > 300), and
        // the next 100-wide tag cannot follow it either (500 + 100 > 300).
        tags.addView(tag(500));
        tags.addView(tag(100));
        measure(tags, 300);
        View last = tags.getChildAt(2);
        assertTrue(last.getTop() > tags.getChildAt(1).getTop());
        // The layout's own height must reach the bottom of the lowest row, or the last tag would
        // be clipped.
        assertTrue(tags.getMeasuredHeight() >= last.getBottom());
    }

    @Test
    public void zeroCountsAndMissingItemsDoNotCrash() {
        assertEquals(0, new BaseRecyclerAdapter<String>().getItemCount());

        DividedGridLayout grid = new DividedGridLayout(activity, null);
        grid.addView(tag(50));
        // Zero columns is the degenerate input; the test passes as long as the measure below does
        // not throw.
        grid.setNumColumns(0);
        measure(grid, 300);

        PageIndicator indicator = new PageIndicator(activity, null);
        indicator.setCount(0);
        // Selecting index 3 while the count is zero is out of range on purpose.
        indicator.setSelection(3);
    }

    @Test
    public void aWrappedViewKeepsItsWidthInTheDialogFrame() {
        View frame = DialogFrame.wrapInFrame(tag(120));
        // AT_MOST 300 lets the frame shrink, but it must still leave room for the child's 120
        // minimum width.
        frame.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertTrue(frame.getMeasuredWidth() >= 120);
    }
}

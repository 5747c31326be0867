/*
 * Draws a row of text tabs on a single text view, with optional per-tab background drawables and a
 * bottom compound drawable that follows the indicated tab. setStringArray builds TabItem entries
 * and measures their text; during onDraw, a subclass's layoutTabs fills each item's bounds.
 * drawTabs then paints each tab and leaves cursorX at the indicator centre for drawBottomIcon.
 * setScrollState feeds scroll progress in, and a TouchHelper maps touches to tab indices and
 * reports long presses through tabListener.
 */
package app.ui.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrivia.danke.R;

import java.util.ArrayList;
import java.util.List;

import app.common.util.TouchHelper;
import app.common.util.ViewStates;
import app.ui.callback.listener.ResultListener;
import app.StyleableIds;

public abstract class TabStripView extends AppCompatTextView {
    public float				horizontalPadding	= 0;
    /**
     * A negative value means no gap between tabs; hasSpacing and drawTabs both test it against
     * zero.
     */
    public float				spacing				= -1;
    public List<TabItem>		tabs				= new ArrayList<TabItem>();
    public int					tabCount			= 0;
    public float				textBaseline		= 0;
    public float				tabStartX			= 0;
    public int					cursorX				= 0;
    /**
     * Set by layoutTabs once bounds are computed and cleared by setStringArray, so bounds are
     * recomputed only after the tabs change.
     */
    public boolean				layoutDone			= false;
    public int					selectedIndex		= 0;
    public int					scrollPosition		= 0;
    /**
     * Index of the last tab hit by a touch; it stays unchanged when a touch lands outside every
     * tab.
     */
    private int                 pressedIndex        = 0;

    private Drawable            selectedDrawable;
    private Drawable            normalDrawable;

    public boolean				centered			= false;
    public boolean				iconBoundsSet		= false;
    public Rect					drawableBounds		= new Rect();
    public Rect					drawableRect		= new Rect();
    public int					indicatorColor		= 0;
    public float				scrollOffset		= 0;
    public boolean				selectedBold		= false;
    public boolean				defaultBold			= false;
    public float				selectedTextSize	= 0;
    public float				normalTextSize		= 0;
    public float				touchSlop			= 0;

    public ResultListener tabListener = null;


    public TabStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabStripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.AttrIds.TAB_STRIP);
        // Indices are positions in the TAB_STRIP attribute array; the dimension at index 4 is
        // stored doubled.
        horizontalPadding = ta.getDimension(4, 0) * 2;
        selectedBold = ta.getBoolean(0, false);
        selectedTextSize = ta.getDimension(6, 0);
        indicatorColor = ta.getColor(1, 0);
        selectedDrawable=ta.getDrawable(5);
        normalDrawable=ta.getDrawable(7);
        // A missing spacing attribute defaults to -1, meaning no gap.
        spacing = ta.getDimension(2, -1);
        ta.recycle();

        initView(context);
        // Read after super has applied the XML text size, so it holds the size for unselected
        // tabs; setTextSize keeps it updated later.
        normalTextSize = this.getTextSize();
        defaultBold = this.getPaint().isFakeBoldText();
    }

    /**
     * No attributes are read here, so spacing stays -1 and normalTextSize stays 0 until
     * setTextSize is called.
     */
    public TabStripView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.setId(R.id.tab_widget);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        new TouchHelper.Builder(this)
                .setListener(new TouchHelper.TouchListener() {
                    @Override
                    public int indexAt(float x, float y) {
                        // Returns the first tab whose bounds contain the point; if none does, the
                        // previous pressedIndex (initially 0) is returned.
                        for(int i=0;i < tabs.size(); i++) {
                            TabItem bean = tabs.get(i);
                            if(bean.bounds.contains(x, y)) {
                                pressedIndex = i;
                                break;
                            }
                        }
                        return pressedIndex;
                    }

                    @Override
                    public void onLongPress(int index) {
                        // An exception from the callback is printed rather than propagated into
                        // touch handling.
                        try {
                            if(null != tabListener) {
                                tabListener.onResult(index);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setClickable(true).build();
    }

    @SuppressWarnings("static-method")
    public void onTabsReset() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters. layoutTabs must set bounds and tabStartX before cursorX is reset from it,
        // and drawTabs must advance cursorX before drawBottomIcon places the icon. An exception in
        // any step is swallowed and ends the frame early.
        try {
            layoutTabs();
            cursorX = (int) tabStartX;
            drawTabs(canvas);
            drawBottomIcon(canvas);
        } catch (Exception e) {
        }
    }

    public void drawTabs(Canvas canvas){
        float menuX = tabStartX;
        boolean found = false;

        int sel = selectedIndex;
        for (int i = 0; i < tabCount; i++) {
            TabItem bean = tabs.get(i);
            float tabWidth = bean.bounds.width();

            // cursorX ends at the centre of the indicated tab, shifted by the scroll offset
            int position = (scrollPosition == selectedIndex ? sel : scrollPosition);
            // Tabs before the indicated one add their full width, and the indicated tab adds half
            // its width plus its centerOffset scaled by scrollOffset. For example, with tabs 100
            // wide, tabStartX 0, scrollPosition 1, scrollOffset 0.5 and centerOffset 100, cursorX
            // = 100 + 50 + 50 = 200.
            if(position == i) {
                cursorX = (int) (cursorX + (tabWidth / 2f));
                cursorX = (int) (cursorX + bean.centerOffset * scrollOffset);
                found = true;
            } else{
                if(!found) {
                    cursorX = (int) (cursorX + tabWidth);
                }
            }
            float cTextWidth = bean.textWidth;
            if(selectedIndex == i) {
                // The shared paint is restyled per tab: selected color, an optional selected size
                // with re-measured width, and bold; unselected tabs restore normal size, default
                // bold and default color.
                getPaint().setColor(getTextColors().getColorForState(ViewStates.STATE_SELECTED, getTextColors().getDefaultColor()));
                if(selectedTextSize > 0) {
                    getPaint().setTextSize(selectedTextSize);
                    cTextWidth = getPaint().measureText(bean.title);
                }
                if(selectedBold){
                    getPaint().setFakeBoldText(selectedBold);
                }
            } else {
                if(selectedTextSize > 0) {
                    getPaint().setTextSize(normalTextSize);
                }
                getPaint().setFakeBoldText(defaultBold);
                getPaint().setColor(getTextColors().getDefaultColor());
            }

            // Centres the text in the tab: a 200-wide tab with 80-wide text at menuX 0 draws from
            // 60.
            float cX = menuX + (bean.bounds.width() - cTextWidth)/2;
            drawIndicator(canvas, bean, i == 0, i == tabCount - 1 , selectedIndex == i);
            drawTabContent(canvas, bean, i, cX, textBaseline);

            canvas.drawText(bean.title, cX, textBaseline, getPaint());//字体

            // menuX moves to the previous tab's right edge plus spacing, which matches the next
            // tab's left edge in EqualWidthTabStripView's layout.
            menuX = spacing >= 0 ? bean.bounds.right + spacing : bean.bounds.right;

            sel = position;
        }
    }

    public void setScrollState(int currentPosition, int position, float point) {
        // Stores the selected index, the scrolling tab and its fractional offset, then redraws;
        // drawTabs uses these to pick the styled tab and slide the cursor.
        selectedIndex = currentPosition;
        scrollPosition = position;
        scrollOffset = point;
        invalidate();
    }

    public void setTabTitle(int index, String title) {
        // An index outside tabs throws IndexOutOfBoundsException from the list.
        TabItem bean = tabs.get(index);
        bean.title = title;
        this.invalidate();
    }

    public int getTabX(int position) {
        int tabX=0;
        try {
            // Sums the widths of tabs 0 to position-2, without spacing: position 3 with tabs 100
            // wide gives 200, and an index past the list returns 0.
            for (int i = 0; i < (position - 1); i++) {
                TabItem bean = tabs.get(i);
                tabX += bean.bounds.width();
            }
        } catch (Exception e) {
            return 0;
        }
        return tabX;
    }

    public void drawIndicator(Canvas canvas, TabItem bean, boolean isFirstItem, boolean isLastItem, boolean isSelected) {
        // Selected and unselected tabs each get their own drawable stretched to the tab bounds,
        // truncated to whole pixels; either drawable may be absent.
        if (selectedDrawable!=null && isSelected) {
            Rect padding=new Rect();
            padding.top = (int) bean.bounds.top;
            padding.left = (int) bean.bounds.left;
            padding.right = (int) bean.bounds.right;
            padding.bottom = (int) bean.bounds.bottom;
            selectedDrawable.setBounds(padding);
            selectedDrawable.draw(canvas);

        }else if (normalDrawable!=null && !isSelected){
            Rect padding=new Rect();
            padding.top = (int) bean.bounds.top;
            padding.left = (int) bean.bounds.left;
            padding.right = (int) bean.bounds.right;
            padding.bottom = (int) bean.bounds.bottom;
            normalDrawable.setBounds(padding);
            normalDrawable.draw(canvas);
        }
    }

    /**
     * Hook for subclasses to draw extra content before the title; the base version draws nothing.
     */
    public void drawTabContent(Canvas canvas, TabItem bean, int index, float textX, float textY) {
    }

    public boolean hasSpacing() {
        return this.spacing >= 0;
    }

    public void drawBottomIcon(Canvas canvas) {
        Drawable img = this.getCompoundDrawables()[3];
        if(null != img){
            // Icon bounds are computed once, on the first draw with a nonzero height, using the
            // intrinsic size with the bottom edge at the bottom padding.
            if(!iconBoundsSet && this.getHeight() > 0) {
                iconBoundsSet = true;
                int imgWidth = img.getIntrinsicWidth();
                int imgHeight = img.getIntrinsicHeight();

                int imgL = 0;
                int imgT = this.getHeight() - this.getPaddingBottom() - imgHeight;
                int imgR = imgL + imgWidth;
                int imgB = imgT + imgHeight;

                drawableBounds.set(imgL, imgT, imgR, imgB);
            }

            // Shifts left by half the icon width so the icon is centred on the x position left by
            // drawTabs; this also changes cursorX itself.
            cursorX = cursorX - (img.getIntrinsicWidth()/2);
            drawableBounds.offsetTo(cursorX, drawableBounds.top);

            img.setBounds(drawableBounds);
            img.draw(canvas);
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Paint paint = getPaint();
        // Centres the text box (descent minus ascent) between top and bottom padding: height 100,
        // no padding, ascent -30 and descent 10 give 30 + 30 = 60.
        textBaseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - (- paint.ascent() + paint.descent())) / 2 - paint.ascent();

        // Index 3 of getCompoundDrawables is the bottom drawable; drawableRect spans the full
        // width over that drawable's height at the bottom.
        if(null != this.getCompoundDrawables()[3]){
            drawableRect.left = 0;
            drawableRect.top = this.getHeight() - this.getCompoundDrawables()[3].getBounds().height() ;
            drawableRect.right = this.getWidth();
            drawableRect.bottom = this.getHeight();
        }
    }

    public void setCenter(boolean enable){
        this.centered = enable;
        invalidate();
    }

    public void setOnTabWidgetAction(ResultListener action){
        this.tabListener = action;
    }

    public void onTabWidthMeasured(float width) {
    }


    /**
     * 排版如何显示
     */
    public abstract void layoutTabs();


    public void setStringArray(String[] titleStrings) {
        // Clearing layoutDone makes layoutTabs recompute bounds for the new titles on the next
        // draw.
        this.onTabsReset();
        layoutDone = false;
        tabs.clear();
        for(String title : titleStrings) {
            // TabItem is an inner class, so each item is bound to this strip instance.
            TabItem bean = TabStripView.this.new TabItem();
            bean.title = title;
            bean.bounds = new RectF();
            // Widths are measured now with the current paint; onTabWidthMeasured lets subclasses
            // react to each width.
            bean.textWidth = getPaint().measureText(title);
            onTabWidthMeasured(bean.textWidth);
            tabs.add(bean);
        }
        // tabCount mirrors tabs.size() and is the bound that drawTabs and the offset loop in
        // layoutTabs iterate to.
        tabCount = tabs.size();
        requestLayout();
        invalidate();
    }

    public class TabItem {
        public String	title			= "";
        public float	textWidth		= 0;
        public RectF	bounds			= new RectF();
        public Path		path			= new Path();
        public float	centerOffset	= 0;
    }

    @Override
    public void setTextSize(float size) {
        // super converts the given size to pixels, so normalTextSize holds the pixel value that
        // drawTabs restores for unselected tabs.
        super.setTextSize(size);
        normalTextSize =this.getTextSize();
    }
}

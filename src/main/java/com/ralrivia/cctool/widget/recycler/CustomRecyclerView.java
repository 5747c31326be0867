/*
 * Adds header rows, footer rows and divider drawing to a RecyclerView. The caller's adapter is
 * stored and handed to an internal HeaderFooterAdapter, and that wrapper is what the RecyclerView
 * actually gets. Header and footer views go into one lazily created HeaderLayout or FooterLayout,
 * and each add or remove calls notifyDataSetChanged on the wrapper. initView installs a
 * DividerItemDecoration, and its settings are forwarded through null-checked setters. Set the
 * layout manager before setAdapter and before the first header or footer, because both read it
 * only at that moment.
 */
package com.ralrivia.cctool.widget.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralrivia.danke.R;

import app.common.util.DensityUtils;
import adapter.DividerItemDecoration;
import adapter.HeaderFooterAdapter;
import adapter.ItemListener;

public class CustomRecyclerView extends RecyclerView implements ItemListener {
    private RecyclerView.Adapter wrappedAdapter;//外部传进来的Adapter
    private HeaderFooterAdapter headerFooterAdapter;//内部的Adapter
    public DividerItemDecoration dividerDecoration;//分割线Decoration

    /**
     * Stored in pixels; setDividerHeight converts from dp before storing.
     */
    private int dividerHeight;
    private int dividerWidth;
    /**
     * Each flag lets its margin method add a spacer only once. addHeaderMargin and
     * addHeaderMarginDp share headerMarginAdded, so whichever runs first wins.
     */
    private boolean footerMarginAdded;
    private boolean headerMarginAdded;
    private ItemListener dividerListener;
    private HeaderLayout headerLayout;
    private FooterLayout footerLayout;
    private LayoutInflater inflater;

    public interface ActionListener {
        void onAction();
    }

    public CustomRecyclerView(Context context) {
        super(context);
        initView();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Static accessor that the grid span lookup in setAdapter uses to ask the wrapper whether a
     * position is a header or footer.
     */
    public static HeaderFooterAdapter getInternalAdapter(CustomRecyclerView hfRecyclerView) {
        return hfRecyclerView.headerFooterAdapter;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. 1.5 dp at density 2.0 gives 3.0 + 0.5 = 3.5, truncated to
        // 3; 1 dp at density 1.5 gives 1.5 + 0.5 = 2.0, cast to 2.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Both constructors run this. The decoration gets this view as its ItemListener.
     */
    public void initView() {
        inflater = LayoutInflater.from(getContext());
        headerFooterAdapter = new HeaderFooterAdapter();

        dividerDecoration = new DividerItemDecoration();
        dividerDecoration.setDividerListener(this);
        addItemDecoration(dividerDecoration);
    }

    @Override
    public boolean onItemLongClick(int position, RecyclerView recyclerView) {
        // Forwards to the listener set through setOnDividerDecorationListener, and returns false
        // when none is set.
        return dividerListener != null && dividerListener.onItemLongClick(position, recyclerView);
    }

    public void removeFooterView(View view) {
        if (footerLayout != null) {
            footerLayout.removeView(view);
            if (headerFooterAdapter != null)
                headerFooterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike addHeaderViewAt, this always inflates the vertical header layout and passes no
     * orientation to the wrapper.
     */
    public void addHeaderViewWithParams(View view, LinearLayout.LayoutParams layoutParams) {
        if (headerLayout == null) {
            headerLayout = (HeaderLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_recycle_header, this, false);
            headerFooterAdapter.setHeaderLayout(headerLayout);
        }
        headerLayout.addView(view, layoutParams);
        headerFooterAdapter.notifyDataSetChanged();
    }

    /**
     * Detaches the wrapper first, then empties and drops both containers, the scroll listeners,
     * the decoration and the wrapper itself. The add methods, setAdapter, getHeaderCount and
     * notifyDataChanged use headerFooterAdapter without a null check, so release has to be the
     * last call on the view.
     */
    public void release() {
        super.setAdapter(null);
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            headerLayout = null;
        }
        if (footerLayout != null) {
            footerLayout.removeAllViews();
            footerLayout = null;
        }
        clearOnScrollListeners();
        wrappedAdapter = null;

        removeItemDecoration(dividerDecoration);
        dividerDecoration = null;

        headerFooterAdapter = null;
    }

    public void showFooter() {
        if (footerLayout != null) {
            footerLayout.setVisibility(VISIBLE);
        }
    }

    public void addHeaderMarginDp(float height) {
        if (!headerMarginAdded) {
            headerMarginAdded = true;
            // The spacer is inflated with no parent, so it gets explicit LayoutParams: full width,
            // at the requested height. The decoration's top line is then turned off.
            View line = inflater.inflate(R.layout.layout_margin_view, null);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(height)));
            addHeaderView(line);
            setHasTopLine(false);
        }
    }

    public void addHeaderViewAt(View view, int index) {
        // The container is created only for the first header, using the orientation of the layout
        // manager present at that moment; later layout-manager changes do not affect it.
        // GridLayoutManager counts as a LinearLayoutManager here, and any other manager falls back
        // to vertical.
        if (headerLayout == null) {
            int orientation;
            if (getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) getLayoutManager()).getOrientation();
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) getLayoutManager()).getOrientation();
            } else {
                orientation = RecyclerView.VERTICAL;
            }
            if (RecyclerView.VERTICAL == orientation) {
                // The vertical layout is inflated against this view, so it gets RecyclerView
                // LayoutParams without being attached. The horizontal one is inflated with no
                // parent.
                headerLayout = (HeaderLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_recycle_header, this, false);
            } else {
                headerLayout = (HeaderLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_recycle_header_horizontal, null);
            }
            headerFooterAdapter.setHeaderLayout(headerLayout);
            headerFooterAdapter.setOrientation(orientation);
        }
        // An index of -1 appends, which is how addHeaderView adds after the existing headers.
        headerLayout.addView(view, index);
        headerFooterAdapter.notifyDataSetChanged();
    }

    public void setDecorationInsets(int left, int right) {
        if (dividerDecoration != null) {
            dividerDecoration.setOffsets(left, right);
        }
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public int getHeaderCount() {
        return headerFooterAdapter.getHeaderCount();
    }

    /**
     * GONE frees the footer's space as well as hiding it; showFooter reverses it.
     */
    public void hideFooter() {
        if (footerLayout != null) {
            footerLayout.setVisibility(GONE);
        }
    }

    /**
     * 删除头部的某个View
     */
    public void removeHeaderView(View view) {
        if (headerLayout != null) {
            headerLayout.removeView(view);
            if (headerFooterAdapter != null)
                headerFooterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     */
    public void notifyDataChanged() {
        headerFooterAdapter.notifyDataSetChanged();
    }

    /**
     * 添加FooterView
     */
    public void addFooterViewAt(View view, int index) {
        // Mirrors addHeaderViewAt: the container is created once, with its orientation fixed by
        // the layout manager at the first footer. Both paths set the wrapper's orientation, so
        // whichever container is created last decides it.
        if (footerLayout == null) {
            int orientation;
            if (getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) getLayoutManager()).getOrientation();
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) getLayoutManager()).getOrientation();
            } else {
                orientation = VERTICAL;
            }
            if (RecyclerView.VERTICAL == orientation) {
                footerLayout = (FooterLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_recycle_footer, this, false);
            } else {
                footerLayout = (FooterLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_recycle_footer_horizontal, null);
            }
            headerFooterAdapter.setFooterLayout(footerLayout);
            headerFooterAdapter.setOrientation(orientation);

        }
        footerLayout.addView(view, index);
        headerFooterAdapter.notifyDataSetChanged();
    }

    /**
     * 添加FooterView, 不会覆盖原来的FooterView.
     */
    public void addFooterView(View view) {
        addFooterViewAt(view, -1);
    }

    /**
     * 添加HeaderView, 不会覆盖原来的HeaderView.
     */
    public void addHeaderView(View view) {
        addHeaderViewAt(view, -1);
    }

    public void addHeaderMargin() {
        if (!headerMarginAdded) {
            headerMarginAdded = true;

            View line = inflater.inflate(R.layout.layout_margin_view, null);
            addHeaderView(line);
            setHasTopLine(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any exception from the base layout pass is printed and swallowed, so layout errors do
        // not propagate to the caller.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the base handler throws, the stack trace is printed and the event is reported as not
        // consumed by returning false.
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * No LayoutParams are given, so the spacer gets FooterLayout's default LinearLayout params.
     * Unlike addHeaderMargin, the top-line setting is left alone.
     */
    public void addFooterMargin() {
        if (!footerMarginAdded) {
            footerMarginAdded = true;
            addFooterView(inflater.inflate(R.layout.layout_margin_view, null));
        }
    }

    @Override
    public void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The caller's adapter is kept and passed to the wrapper, and the wrapper is what gets
        // attached to the RecyclerView.
        wrappedAdapter = adapter;
        headerFooterAdapter.setInnerAdapter(adapter);
        super.setAdapter(headerFooterAdapter);

        // Only a grid manager already set when this runs gets the lookup. Headers and footers take
        // the whole row and other items take one cell: with a span count of 3, a header at
        // position 0 returns 3 and an item at position 1 returns 1.
        if (getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) getLayoutManager());
            gridManager
                .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        boolean isHeaderOrFooter =
                            getInternalAdapter(CustomRecyclerView.this).isHeader(position)
                                || getInternalAdapter(CustomRecyclerView.this).isFooter(position);
                        return isHeaderOrFooter ? gridManager.getSpanCount() : 1;
                    }
                });
        }
    }

    /**
     * Takes dp, converts it with dpToPx and stores the pixel value through setDividerHeightPx. The
     * width setter pair works the same way.
     */
    public void setDividerHeight(float height) {
        this.dividerHeight = CustomRecyclerView.dpToPx(getContext(), height);
        setDividerHeightPx(dividerHeight);
    }

    public void setDividerHeightPx(int height) {
        this.dividerHeight = height;
        if (dividerDecoration != null) {
            dividerDecoration.setDividerHeight(height);
        }
    }

    public void setDividerWidth(float width) {
        this.dividerWidth = CustomRecyclerView.dpToPx(getContext(), width);
        setDividerWidthPx(dividerWidth);
    }

    public void setDividerWidthPx(int width) {
        this.dividerWidth = width;
        if (dividerDecoration != null) {
            dividerDecoration.setDividerWidth(width);
        }
    }

    /**
     * 设置分割线是否居中绘制。
     */
    public void setDrawCenter(boolean drawCenter) {
        if (dividerDecoration != null) {
            dividerDecoration.setDrawCenter(drawCenter);
        }
    }

    public void setHasTopLine(boolean isTopLine) {
        if (dividerDecoration != null) {
            dividerDecoration.setHasTopLine(isTopLine);
        }
    }

    public void setHorizontalDrawable(Drawable horizontalDrawable) {
        if (dividerDecoration != null) {
            dividerDecoration.setHorizontalDivider(horizontalDrawable);
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
    }

    public void setOnDividerDecorationListener(ItemListener onDividerDecorationListener) {
        this.dividerListener = onDividerDecorationListener;
    }

    /**
     * 是否在底部显示LastItem
     */
    public void setShowLastItem(boolean showLastItem) {
        if (dividerDecoration != null) {
            dividerDecoration.setShowLastItem(showLastItem);
        }
    }

    public void setVerticalDrawable(Drawable verticalDrawable) {
        if (dividerDecoration != null) {
            dividerDecoration.setVerticalDivider(verticalDrawable);
        }
    }
}

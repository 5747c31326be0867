/*
 * Draws divider drawables between RecyclerView items and reserves space for them, for grids and
 * for vertical and horizontal linear lists. onDraw chooses a drawing path from the layout manager
 * type and orientation. getItemOffsets sizes each item's gap from the same dividerWidth and
 * dividerHeight fields, so the two have to agree on which items get a divider. Both account for
 * the header and footer rows of a HeaderFooterAdapter and ask the optional listener whether to
 * skip a position. Setters only store values, which are read on the next layout or draw pass.
 */
package adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.widget.recycler.FooterLayout;
import com.ralrivia.cctool.widget.recycler.HeaderLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    @SuppressWarnings("unused")
    private final static String TAG = "oO0o0O";

    /**
     * In the linear paths, a true result for an adapter position suppresses both the drawn line
     * and the reserved gap for that item.
     */
    private ItemListener dividerListener;
    //分割线高度
    private int dividerHeight;
    //分割线宽度
    private int dividerWidth;
    private boolean showLastItem = false;
    //左、右边距
    private int leftOffset, rightOffset;
    private Drawable horizontalDivider;
    private Drawable verticalDivider;
    /**
     * When true, grids draw only interior lines, with no frame over the padding and no outer gaps
     * on edge cells.
     */
    private boolean drawCenter;
    private boolean hasTopLine = true;
    /**
     * When false, a header at position 0 gets no divider and no gap in linear lists.
     */
    private boolean hasBottomLine = true;

    /**
     * 获取第一个和最后一个drawdivider的ItemView位置
     *
     * @param parent RecyclerView
     * @return 相应的角标
     */
    private int[] getItemRange(RecyclerView parent) {
        // Returns a range [start, end) of attached child indexes, not adapter positions. Example:
        // 5 children, header at position 0 visible, hasTopLine false, last item visible with a
        // footer: startIndex 1, skipCount 1 + 1 = 2, range {1, 3}.
        int childCount = parent.getChildCount();
        int itemCount = parent.getLayoutManager().getItemCount();
        /*第一个需要绘制的分割线角标*/
        int firstPosition = -1;
        int lastPosition = -1;
        // For other layout managers both positions stay -1, so no header or footer is trimmed.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                    .getLayoutManager();
            firstPosition = layoutManager
                    .findFirstVisibleItemPosition();
            lastPosition = layoutManager
                    .findLastVisibleItemPosition();
        }
        /*减去头部以及尾部*/
        int startIndex = 0;
        int skipCount = 0;
        if (parent.getAdapter() instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter adapter = (HeaderFooterAdapter) parent
                    .getAdapter();
            int headerCount = adapter.getHeaderCount();
            int footerCount = adapter.getFooterCount();
            /*不需要绘制顶部的时候*/
            if (!hasTopLine && firstPosition == 0) {
                // The header is trimmed only when position 0 is on screen, because only then is it
                // among the attached children.
                skipCount = headerCount;
                startIndex = 1;
            }
            //最后一个可见时减去footer
            if (lastPosition == itemCount - 1) {
                // The footer is trimmed only when the last adapter position is on screen, for the
                // same reason.
                skipCount += footerCount;
            }
        }
        return new int[]{startIndex, childCount - skipCount};
    }

    private void drawVerticalDivider(Canvas canvas, RecyclerView parent,
                                     Drawable verticalDrawable) {
        // Without a drawable or a width, nothing is drawn; getItemOffsets then reserves a zero
        // right gap as well.
        if (verticalDrawable == null || dividerWidth == 0) {
            return;
        }
        /*item的顶部边缘*/
        final int top = parent.getPaddingTop();
        /*item的底部边缘*/
        final int bottom = parent.getHeight()
                - parent.getPaddingBottom();
        int[] ranger = getItemRange(parent);
        int firstAttached = ranger[0];
        int lastAttached = ranger[1];
        for (int i = firstAttached; i < lastAttached; i++) {
            final View child = parent.getChildAt(i);
            /*判断是否绘制最后一个下面的线*/
            int position = parent.getLayoutManager().getPosition(child);
            // Returning instead of continuing means no child after the last adapter item is
            // visited, so no line follows the last item.
            if (position == parent.getLayoutManager().getItemCount() - 1) {
                return;
            }
            boolean isNeedListener = false;
            if (dividerListener != null) {
                isNeedListener = dividerListener.onItemLongClick(position, parent);
            }
            if (!isNeedListener) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                /*分割线距离左边的距离*/
                final int left = child.getRight() + params.rightMargin;
                // The line starts at the child's right edge plus its right margin, where the gap
                // reserved by getItemOffsets begins, and spans the parent's padded height.
                verticalDrawable
                        .setBounds(left, top, left + dividerWidth, bottom);
                verticalDrawable.draw(canvas);
            }
        }
    }

    private void drawGridDividers(Canvas canvas, RecyclerView parent, int lineCount) {
        int firstPosition = -1;
        // GridLayoutManager is a subclass of LinearLayoutManager, so grids take this branch;
        // firstPosition only shows whether the top row is on screen.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                    .getLayoutManager();
            firstPosition = layoutManager
                    .findFirstVisibleItemPosition();
        }
        int headerFooterCount = 0;
        if (parent.getAdapter() instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter adapter = (HeaderFooterAdapter) parent
                    .getAdapter();
            headerFooterCount = adapter.getHeaderCount()
                    + adapter.getFooterCount();
        }
        int skip = 0;
        // With drawCenter and the first item visible, index 0 is skipped in the row and column
        // loops below.
        if (drawCenter && firstPosition == 0) {
            skip = 1;
        }
        // size counts attached cells without header and footer, and lineTotal is its rounded-up
        // division by the span count; e.g. 7 cells over 3 spans gives 7 / 3 + 1 = 3 rows.
        int size = parent.getChildCount() - headerFooterCount;
        int lineTotal = size / lineCount + (size % lineCount == 0 ? 0 : 1);
        if (horizontalDivider != null) {
            int width = parent.getWidth();
            // Without drawCenter, the parent's top and bottom padding strips are filled with the
            // horizontal drawable as a frame.
            if (!drawCenter) {
                /*绘制top*/
                int top = parent.getPaddingTop() + 0;
                horizontalDivider.setBounds(0, 0, width, top);
                horizontalDivider.draw(canvas);
                /*绘制bottom*/
                int bottom = parent.getHeight()
                        - parent.getPaddingBottom();
                horizontalDivider.setBounds(0, bottom, width,
                        bottom + parent.getPaddingBottom());
                horizontalDivider.draw(canvas);
            }
            for (int i = skip; i < lineTotal; i++) {
                // 获取每一行的第一个元素
                View child = parent.getChildAt(i * lineCount);
                if (child == null) {
                    break;
                }
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The top line sits just above the child's top margin, filling the gap reserved as
                // outRect.top; under drawCenter, row 0 gets none.
                if (!drawCenter || i != 0) {
                    // 绘制topDivider
                    int top = child.getTop() - lp.topMargin - dividerHeight;
                    horizontalDivider.setBounds(0, top, width, top
                            + dividerHeight);
                    horizontalDivider.draw(canvas);
                }
                // Under drawCenter the last computed row gets no bottom line, so only lines
                // between rows remain.
                if (!drawCenter || i != lineTotal - 1) {
                    // 绘制bottomDivider
                    int bottom = child.getBottom() + lp.bottomMargin;
                    horizontalDivider.setBounds(0, bottom, width, bottom
                            + dividerHeight);
                    horizontalDivider.draw(canvas);
                }
            }
        }
        if (verticalDivider != null) {
            int height = parent.getHeight();
            /*绘制左 右边*/
            if (!drawCenter) {
                /*绘制左*/
                int left = parent.getPaddingLeft();
                verticalDivider.setBounds(0, 0, left, height);
                verticalDivider.draw(canvas);
                /*绘制右*/
                int right = parent.getWidth() - parent.getPaddingRight();
                verticalDivider.setBounds(right, 0, right + parent.getPaddingRight(), height);
                verticalDivider.draw(canvas);
            }
            // Columns are taken from the first attached children, 0 to lineCount - 1, whose left
            // and right edges give full-height lines.
            for (int i = skip; i < lineCount; i++) {
                View child = parent.getChildAt(i);
                if (child == null) {
                    // Returning here ends the whole draw, which is harmless because the vertical
                    // pass is the last step.
                    return;
                }
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (!drawCenter || i != 0) {
                    // 绘制leftDivider
                    int left = child.getLeft() - lp.leftMargin;
                    verticalDivider.setBounds(left - dividerWidth, 0, left,
                            height);
                    verticalDivider.draw(canvas);
                }
                if (!drawCenter || i != lineCount - 1) {
                    int right = child.getRight() + lp.rightMargin;
                    verticalDivider.setBounds(right, 0, right + dividerWidth, height);
                    verticalDivider.draw(canvas);
                }
            }
        }
    }

    /**
     * 绘制 水平分割线。
     */
    private void drawHorizontalDivider(Canvas canvas, RecyclerView parent,
                                       Drawable horizontalDrawable) {
        // Does nothing without a drawable or a height. Otherwise each line spans the parent width
        // minus the padding and the two offsets; e.g. width 1080, no padding, offsets 32 and 16
        // give x from 32 to 1064.
        if (horizontalDrawable == null || dividerHeight == 0) {
            return;
        }
        /*左边距离*/
        final int left = parent.getPaddingLeft() + leftOffset;
        /*右边距离*/
        final int right = parent.getWidth()
                - parent.getPaddingRight() - rightOffset;

        int[] ranger = getItemRange(parent);
        int firstAttached = ranger[0];
        int lastAttached = ranger[1];
        for (int i = firstAttached; i < lastAttached; i++) {
            final View child = parent.getChildAt(i);
            /*判断是否绘制最后一个下面的线*/
            int position = parent.getLayoutManager().getPosition(child);
            // As in the vertical case, the line after the last adapter item is never drawn.
            if (position == parent.getLayoutManager().getItemCount() - 1) {
                return;
            }
            boolean isNeedListener = false;
            if (dividerListener != null) {
                isNeedListener = dividerListener.onItemLongClick(position, parent);
            }
            if (!isNeedListener) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                /*分割线距离顶部的距离*/
                final int top = child.getBottom() + params.bottomMargin;
                // The line's top is the child's bottom plus its bottom margin, where the bottom
                // gap reserved by getItemOffsets begins.
                horizontalDrawable.setBounds(left, top, right, top + dividerHeight);
                horizontalDrawable.draw(canvas);
            }
        }
    }

    //-------------------------------------------公有函数----------------------------------------------

    /**
     * 设置分割线监听器
     *
     * @param onDividerDecorationListener 监听器
     */
    public void setDividerListener(ItemListener onDividerDecorationListener) {
        this.dividerListener = onDividerDecorationListener;
    }

    /**
     * 决定是否只绘制中间的分割线
     *
     * @param isDrawCenter 是否只绘制中间的分割线
     */
    public void setDrawCenter(boolean isDrawCenter) {
        this.drawCenter = isDrawCenter;
    }

    /**
     * 设置垂直分割线
     *
     * @param verticalDrawable 垂直分割线
     */
    public void setVerticalDivider(Drawable verticalDrawable) {
        verticalDivider = verticalDrawable;
    }

    /**
     * 是否需要绘制header顶部的线
     *
     * @param topLine 是否绘制分割线
     */
    public void setHasTopLine(boolean topLine) {
        hasTopLine = topLine;
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
    }

    /**
     * Grids get dividerWidth and dividerHeight on every side, trimmed on outer edges only under
     * drawCenter. Linear lists get one gap below (vertical) or to the right (horizontal) of each
     * item except the last.
     */
    @Override
    public void getItemOffsets(Rect outRect, View v, RecyclerView parent,
                               RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            /*设置默认的偏移*/
            outRect.set(dividerWidth, dividerHeight, dividerWidth, dividerHeight);
            if (drawCenter) {
                // Header rows keep only their bottom gap and footer rows only their right gap.
                if (v instanceof HeaderLayout) {
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                } else if (v instanceof FooterLayout) {
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                } else {
                    int position = parent.getChildLayoutPosition(v);
                    int childCount = parent.getAdapter()
                            .getItemCount();
                    int headerCount = 0;
                    int footerCount = 0;
                    if (parent.getAdapter() instanceof HeaderFooterAdapter) {
                        headerCount = ((HeaderFooterAdapter) parent
                                .getAdapter()).getHeaderCount();
                        footerCount = ((HeaderFooterAdapter) parent
                                .getAdapter()).getFooterCount();
                    }
                    // Positions and counts are rebased past the header so span math starts at the
                    // first real cell; childCount still includes the footer.
                    position = position - headerCount;
                    childCount = childCount - headerCount;
                    int spanCount = glm.getSpanCount();
                    // The first row loses its top gap only when there is no header, since the
                    // header's bottom gap already separates it.
                    if (headerCount == 0 && position < spanCount) {
                        outRect.top = 0;
                    }
                    // spPos is the column; e.g. with 3 spans, rebased position 4 is column 1 and
                    // keeps both side gaps, while 3 loses its left gap and 5 its right gap.
                    int spPos = position % spanCount;
                    if (spPos == 0) {
                        outRect.left = 0;
                    }
                    if (spPos == spanCount - 1) {
                        outRect.right = 0;
                    }
                    // With 3 spans and 7 cells the cutoff is 7 / 3 * 3 = 6, so only position 6
                    // loses its bottom gap; with 6 cells the cutoff is 6 and no cell qualifies.
                    if (footerCount == 0
                            && position >= childCount / spanCount * spanCount) {
                        outRect.bottom = 0;
                    }
                }
            }

        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int children = llm.getItemCount();
            int position = parent.getChildLayoutPosition(v);
            parent.getAdapter().getItemCount();
            int headerCount = 0;
            int footerCount = 0;
            if (parent.getAdapter() instanceof HeaderFooterAdapter) {
                headerCount = ((HeaderFooterAdapter) parent
                        .getAdapter()).getHeaderCount();
                footerCount = ((HeaderFooterAdapter) parent
                        .getAdapter()).getFooterCount();
            }
            /*如果头部隐藏分割线则头部隐藏分割线*/
            if (!hasTopLine && headerCount > 0 && position == 0) {
                // A header at position 0 reserves nothing when hasTopLine is false, which matches
                // getItemRange skipping its child.
                outRect.set(0, 0, 0, 0);
                return;
            }
            /*最后一个item不进行分割线的设置*/
            if (position == children - 1) {
                // The last adapter position reserves nothing, the same item at which the draw
                // loops stop.
                outRect.set(0, 0, 0, 0);
                return;
            }
            if (footerCount > 0 && position == children - 1) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            // If the listener claims the position, outRect is left as RecyclerView passed it,
            // cleared to zero, so no gap is reserved.
            boolean isNeedListener = false;
            if (dividerListener != null) {
                isNeedListener = dividerListener.onItemLongClick(position, parent);
            }
            if (isNeedListener) {
                return;
            }
            int orientation = llm.getOrientation();
            // Orientation 1 is vertical in LinearLayoutManager: vertical lists get a bottom gap of
            // dividerHeight, horizontal ones a right gap of dividerWidth.
            if (1 == orientation) {
                outRect.set(0, 0, 0, dividerHeight);
            } else {
                outRect.set(0, 0, dividerWidth, 0);
            }
        }
    }

    /**
     * 设置左右偏移量
     */
    public void setOffsets(int leftOffset, int rightOffset) {
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    public void setShowLastItem(boolean showLastItem) {
        this.showLastItem = showLastItem;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * 是否需要绘制最后一个item下面的线
     *
     * @param bottomLine 是否绘制分割线
     */
    public void setHasBottomLine(boolean bottomLine) {
        hasBottomLine = bottomLine;
    }

    /**
     * 设置水平分割线
     *
     * @param horizontalDrawable 水平分割线
     */
    public void setHorizontalDivider(Drawable horizontalDrawable) {
        horizontalDivider = horizontalDrawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // The grid test has to come first, because GridLayoutManager would otherwise match the
        // LinearLayoutManager branch.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            int spanCount = glm.getSpanCount();
            drawGridDividers(c, parent, spanCount);
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int orientation = llm.getOrientation();
            // Vertical lists draw horizontal lines below items, and horizontal lists draw vertical
            // lines to their right.
            if (1 == orientation) {
                drawHorizontalDivider(c, parent, horizontalDivider);
            } else {
                drawVerticalDivider(c, parent, verticalDivider);
            }
        }
    }
}

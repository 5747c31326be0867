/*
 * Supplies the vertical-list or grid layout manager for the paged list base and triggers the next
 * page when the last item becomes fully visible. The manager is built once in createLayoutManager
 * and stored by the base class, and the scroll check and offset scrolling both go through that
 * stored field.
 */
package app.ui.base.fragment;

import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.PagedListFragment;

public abstract class LinearRecyclerFragment<Presenter extends PagedListFragment, T>
        extends BaseRecyclerFragment<Presenter, T, LinearLayoutManager> {

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (canLoadMore) {
            // The bottom is reached when the last fully visible position equals the adapter's last
            // index; with 30 items that is position 29. The check runs only while canLoadMore is
            // true, and loadNextPage ignores repeats.
            boolean bottom = layoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
            if (bottom) {
                loadNextPage();
            }
        }

    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        if (layoutManager != null) {
            return layoutManager;
        } else {
            // A positive getGridColumns gives a grid with that many columns; getSpanCount is
            // passed as the orientation argument, and its default 1 is RecyclerView's vertical
            // orientation.
            return  getGridColumns() > 0 ? new GridLayoutManager(getContext(), getGridColumns(), getSpanCount(), false){
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                    super.smoothScrollToPosition(recyclerView, state, position);
                }
            } : new LinearLayoutManager(getContext(), getSpanCount(), false) {
                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    // Exceptions while collecting prefetch positions are swallowed; layout
                    // exceptions below are printed and also not rethrown.
                    try {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                    } catch (Exception e) {

                    }
                }
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public boolean supportsPredictiveItemAnimations() {
                    return false;
                }

                @Override
                public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
                    LinearSmoothScroller linearSmoothScroller =
                            new LinearSmoothScroller(activity) {
                                @Override
                                public int calculateTimeForScrolling(int dx) {
                                    // Scroll time is computed for at most 3000 pixels, so a
                                    // 10000-pixel jump takes as long as a 3000-pixel one.
                                    if (dx > 3000) {
                                        dx = 3000;
                                    }
                                    return super.calculateTimeForScrolling(dx);
                                }

                                @Override
                                public PointF computeScrollVectorForPosition(int targetPosition) {
                                    // Delegates to the stored layoutManager field, which is this
                                    // manager once onViewCreated has assigned it.
                                    return layoutManager.computeScrollVectorForPosition(targetPosition);
                                }
                            };
                    linearSmoothScroller.setTargetPosition(position);
                    startSmoothScroll(linearSmoothScroller);
                }
            };
        }
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public int getGridColumns() {
        return 0;
    }
}

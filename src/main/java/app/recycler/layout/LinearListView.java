/*
 * Base for paged lists laid out in a single line or a grid, picking the layout manager from
 * getSpanCount and getOrientation. As the list scrolls, it asks for the next page through tryLoad
 * once the final item is fully visible and hasMoreData is set. The plain linear manager also caps
 * smooth-scroll timing for long jumps.
 */
package app.recycler.layout;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MultiItem;
import app.ui.base.PagedListFragment;

/**
 * 线性视图
 */
public abstract class LinearListView<Presenter extends PagedListFragment, T extends MultiItem> extends BaseListLayout<Presenter, T, LinearLayoutManager> {
  public LinearListView(Context context) {
    super(context);
  }

  @Override
  public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    // Example: with 20 items, itemCount is 19, so tryLoad runs when item 19 is fully visible; an
    // empty adapter gives -1, which equals RecyclerView.NO_POSITION.
    if (hasMoreData) {
      int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
      int itemCount = recyclerView.getAdapter().getItemCount() - 1;
      if (lastVisiblePosition == itemCount) {
        tryLoad();
      }
    }
  }

  /**
   * Zero keeps the plain linear manager; a subclass returning a value above zero gets a grid with
   * that many spans.
   */
  @Override
  public int getSpanCount() {
    return 0;
  }

  @Override
  public LinearLayoutManager getLayoutManager() {
    // A layoutManager already held is reused; otherwise a new one is built.
    if (layoutManager != null) {
      return layoutManager;
    }
    int spanCount = getSpanCount();
    LinearLayoutManager linearLayoutManager = null;
    if (spanCount > 0) {
      // The grid override only calls super, so grids keep the default smooth scrolling.
      linearLayoutManager = new GridLayoutManager(context, spanCount, getOrientation(), false) {
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
          super.smoothScrollToPosition(recyclerView, state, position);
        }
      };
    } else {
      linearLayoutManager = new LinearLayoutManager(context, getOrientation(), false) {
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
          try {
            // Exceptions during layout are printed and swallowed rather than thrown, so that pass
            // may leave children unlaid.
            super.onLayoutChildren(recycler, state);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
          RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public int calculateTimeForScrolling(int dx) {
              // Cap the distance so long jumps do not scroll too slowly
              if (dx > 3000) {
                dx = 3000;
              }
              // Example: a jump of 8000 pixels is timed as 3000, so duration stops growing beyond
              // that distance.
              return super.calculateTimeForScrolling(dx);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
              // Direction comes from the layoutManager field, not from this anonymous instance.
              return layoutManager.computeScrollVectorForPosition(targetPosition);
            }
          };

          smoothScroller.setTargetPosition(position);
          startSmoothScroll(smoothScroller);
        }
      };
    }
    return linearLayoutManager;
  }

  @Override
  public int getOrientation() {
    return RecyclerView.VERTICAL;
  }

  @Override
  public void onRequestStart() {
  }
}

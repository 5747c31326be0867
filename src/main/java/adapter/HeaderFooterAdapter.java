/*
 * Wraps an inner RecyclerView adapter with at most one header row before its items and at most one
 * footer row after them. View types 0 and 1 mark the footer and header. Inner types are shifted up
 * by TYPE_ITEM_OFFSET when reported and shifted back when holders are created, so they never
 * collide with those two. Positions are shifted by the header count in the same way in binding and
 * in the observer that forwards the inner adapter's changes. The inner adapter must be set before
 * a RecyclerView observes this adapter, because the forwarding observer is registered only then.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.widget.recycler.FooterLayout;
import com.ralrivia.cctool.widget.recycler.HeaderLayout;
import com.ralrivia.danke.R;

/**
 * 头部以及尾部的adapter
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*Header以及footer的item类型*/
    private final static int TYPE_FOOTER = 0;
    private final static int TYPE_HEADER = 1;
    /**
     * Inner view type n is reported as n + 2; e.g. inner type 0 becomes 2 and is turned back into
     * 0 in onCreateViewHolder.
     */
    private final static int TYPE_ITEM_OFFSET = 2;

    private RecyclerView.Adapter innerAdapter;

    private HeaderLayout headerLayout;
    private FooterLayout footerLayout;

    /**
     * The value 1 selects the vertical layouts in onCreateViewHolder; anything else, including the
     * default 0, selects the horizontal ones.
     */
    private int orientation;

    //--------------------------------------------getCount()---------------------------------------------

    private int getInnerItemCount() {
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    //-------------------------------------------公有函数-------------------------------------------

    public void setFooterLayout(FooterLayout footerLayout) {
        this.footerLayout = footerLayout;
    }

    /**
     * 设置当前的方向
     *
     * @param orientation 方向，VERTICAL or HORIZONTAL
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 设置相应的adapter
     *
     * @param adapter 官方的RecyclerView.adapter
     */
    public void setInnerAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    //-----------------------------------------Override!--------------------------------------------

    @Override
    public int getItemCount() {
        // Example: a header, 10 inner items and no footer give 11 rows, with the header at 0 and
        // inner item 0 at 1.
        return getHeaderCount() + getInnerItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (position >= getHeaderCount() + getInnerItemCount()) {
            return TYPE_FOOTER;
        }
        // Only reached with an inner adapter, since with none every position is covered by the
        // header and footer checks.
        return innerAdapter.getItemViewType(position - getHeaderCount())
                + TYPE_ITEM_OFFSET;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they stay with the slot rather than with the item.
        return position;
    }

    /**
     * 判断当前item是否为footer
     *
     * @param itemPosition 位置
     * @return 是否为footer
     */
    public boolean isFooter(int itemPosition) {
        return getFooterCount() != 0
                && itemPosition >= getHeaderCount() + getInnerItemCount();
    }

    /**
     * 获取header的数量 0 or 1
     */
    public int getHeaderCount() {
        return headerLayout != null ? 1 : 0;
    }

    /**
     * 判断当前item是否为Header
     *
     * @param itemPosition 位置
     * @return 是否为Header
     */
    public boolean isHeader(int itemPosition) {
        return getHeaderCount() != 0 && itemPosition < getHeaderCount();
    }

    /**
     * 设置Header
     *
     * @param headerLayout headerLayout
     */
    public void setHeaderLayout(HeaderLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {

        int type = getItemViewType(position);
        // Header and footer holders need no binding. Inner positions are shifted back by the
        // header count; e.g. row 3 with a header binds inner item 2.
        if (TYPE_ITEM_OFFSET <= type) {
            if (null != innerAdapter) {
                innerAdapter.onBindViewHolder(holder,
                        position - getHeaderCount());
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A fresh wrapper is inflated for each footer holder, and the single footer view is
            // moved into it.
            FooterLayout footerLayout;
            if (1 == orientation) {
                footerLayout = (FooterLayout) LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.layout_recycle_footer, parent,
                        false);
            } else {
                footerLayout = (FooterLayout) LayoutInflater.from(parent
                        .getContext()).inflate(
                        R.layout.layout_recycle_footer_horizontal, null);
            }

            // A view can have only one parent, so the footer is first detached from any earlier
            // wrapper.
            if (null != this.footerLayout.getParent()) {
                ((ViewGroup) this.footerLayout.getParent()).removeView(this.footerLayout);
            }

            footerLayout.addView(this.footerLayout);
            return new EmptyHolder(footerLayout, this);
        } else if (viewType == TYPE_HEADER) {
            LinearLayout headerLayout;
            if (1 == orientation) {
                headerLayout = (HeaderLayout) LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.layout_recycle_header,
                        parent, false);
            } else {
                headerLayout = (HeaderLayout) LayoutInflater.from(parent
                        .getContext()).inflate(
                        R.layout.layout_recycle_header_horizontal, null);
            }

            // The header is reparented in the same way: the one header view moves into the newest
            // wrapper.
            if (null != this.headerLayout.getParent()) {
                ((ViewGroup) this.headerLayout.getParent()).removeView(this.headerLayout);
            }

            headerLayout.addView(this.headerLayout);
            return new EmptyHolder(headerLayout, this);
        }

        RecyclerView.ViewHolder holder;

        if (null != innerAdapter) {
            holder = innerAdapter.onCreateViewHolder(parent, viewType
                    - TYPE_ITEM_OFFSET);

        } else {
            // With no inner adapter, a blank View wrapped in an EmptyHolder is returned.
            View item = new View(parent.getContext());
            holder = new EmptyHolder(item, this);
        }

        return holder;
    }


    /**
     * 获取footer的数量
     *
     * @return 是否有内容 0 or 1
     */
    public int getFooterCount() {
        return footerLayout != null ? 1 : 0;
    }

    /**
     * 注册adapter
     */
    @Override
    public void registerAdapterDataObserver(
            RecyclerView.AdapterDataObserver observer) {
        // The inner observer is attached when the first outside observer arrives and removed after
        // the last one leaves, so the inner adapter holds it at most once.
        if (innerAdapter != null && !hasObservers()) {
            innerAdapter.registerAdapterDataObserver(innerObserver);
        }
        super.registerAdapterDataObserver(observer);
    }

    /**
     * 注销adapter
     */
    @Override
    public void unregisterAdapterDataObserver(
            RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        if (innerAdapter != null && !hasObservers()) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
    }

    /**
     * 将内部adapter的变化转给列表，位置加上header的数量
     */
    private final RecyclerView.AdapterDataObserver innerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // Inner positions are shifted by the header count; e.g. an inner insert at 0 becomes
            // an insert at 1 when a header exists.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is forwarded as notifyItemMoved, with both positions shifted by the header
            // count.
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
        }
    };

}

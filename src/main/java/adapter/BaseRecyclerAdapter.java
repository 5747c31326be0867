/*
 * A generic RecyclerView adapter that holds a list of items plus shared collaborators (handler,
 * context, click listener) and hands those collaborators to each holder it creates.
 * onCreateViewHolder inflates the layout id from getLayoutId when it is positive and otherwise
 * calls createView. It then gets the holder from createHolder and injects the collaborators into
 * it. Binding passes the item at the position to the holder's bind and wires the item click
 * listener; a non-empty payload list instead sends its first element to onItemBound. The defaults
 * return 0, null and a holder from holderCache, so subclasses override them.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.listener.ItemClickListener;

import java.util.List;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    /**
     * Backing list, kept by reference from setItems; null is treated as empty by getItemCount and
     * isEmpty, but getItem and onBindViewHolder need it set.
     */
    public List<T> items = null;
    /**
     * Created lazily from the first context passed to inflate and reused after that.
     */
    public LayoutInflater inflater = null;
    
    public boolean clearEnabled = true;
    public ItemClickListener<T> itemClickListener = null;
    public Handler handler = null;
    public Context context = null;
    public FragmentManager fragmentManager = null;
    /**
     * Holders keyed by view type; getCachedHolder reads from it, and nothing in this class writes
     * to it.
     */
    public SparseArray<BaseViewHolder> holderCache = new SparseArray<>();
    /**
     * Divisor used by getItemCount; with the default 1 the count equals the list size.
     */
    public int spanCount = 1;
    
    public boolean hasMore() {
        return false;
    }
    
    public int getLayoutId(Context context, int viewType) {
        return 0;
    }
    
    public View createView(Context parent, int viewType) {
        return null;
    }
    
    public View inflate(Context context, int resId, ViewGroup root) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // attachToRoot is false, so the parent supplies layout params but RecyclerView attaches
        // the view itself.
        return inflater.inflate(resId, root, false);
    }
    
    public BaseViewHolder<T> getCachedHolder(View itemView, int viewType) {
        BaseViewHolder holder = holderCache.get(viewType);
        if (holder == null) {
            return null;
        }
        return holder;
    }
    
    /**
     * 子类创建各类型的holder
     */
    public BaseViewHolder<T> createHolder(View itemView, int viewType) {
        return getCachedHolder(itemView, viewType);
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public BaseRecyclerAdapter setItems(List<T> items) {
        this.items = items;
        return this;
    }
    
    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutId = getLayoutId(viewGroup.getContext(), viewType);
        // A layout id of 0 or less selects createView instead of inflation.
        View view = layoutId > 0 ? inflate(viewGroup.getContext(), getLayoutId(viewGroup.getContext(), viewType),
                viewGroup) : createView(viewGroup.getContext(), viewType);
        BaseViewHolder<T> holder;
        holder = createHolder(view, viewType);
        holder.setHandler(handler);
        holder.setContext(context);
        holder.setOnItemClickListener(itemClickListener);
        
        return holder;
    }
    
    public T getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public int getItemCount() {
        // Rounds up: 7 items with spanCount 3 gives (7 + 2) / 3 = 3; a null list gives 0.
        return items == null ? 0 : (items.size() + spanCount - 1) / spanCount;
    }
    
    @Override
    public void onBindViewHolder(final BaseViewHolder<T> holder, int position) {
        // Any exception from getItem or bind is printed and swallowed, leaving the holder showing
        // whatever it had before.
        try {
            final T item = getItem(position);
            holder.bind(item, position);
            if (itemClickListener != null) {
                // A new listener is set on every bind, so the captured position and item match the
                // current binding.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(view, position, item);
                    }
                });
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            try {
                // Only the first payload is used, cast unchecked to T; a failure is printed and
                // swallowed.
                holder.onItemBound((T) payloads.get(0), position);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else {
            // Empty or null payloads fall back to the full bind path.
            super.onBindViewHolder(holder, position, payloads);
        }
    }
    
    public BaseRecyclerAdapter setClear(boolean clear) {
        this.clearEnabled = clear;
        return this;
    }
    
    public int getSpanCount() {
        return this.spanCount;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public BaseRecyclerAdapter setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }
    
    public BaseRecyclerAdapter<T> setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
    
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
}

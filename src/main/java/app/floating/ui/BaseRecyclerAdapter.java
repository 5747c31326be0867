/*
 * Generic RecyclerView adapter over MultiItem beans that leaves view creation to subclasses.
 * onCreateViewHolder inflates getItemLayoutId's layout when that id is positive, otherwise calls
 * createItemView, then wraps the view with createViewHolder and gives the holder the shared
 * handler, context and click listener. A full bind runs onBindItem and then the holder's bind; a
 * partial bind passes the first payload to onBindPayload. setBeans must be called first, because
 * getItemCount reads beans directly.
 */
package app.floating.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import app.ui.callback.listener.ItemClickListener;
import app.model.MultiItem;

public class BaseRecyclerAdapter<T extends MultiItem> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<T> beans = null;
    public Handler handler = null;
    public Context context = null;
    public LayoutInflater inflater = null;
    public ItemClickListener<T> itemClickListener = null;
    /**
     * When true, inflation uses the RecyclerView as parent so the root gets its layout params;
     * when false, it inflates with no parent.
     */
    public boolean hasParent = true;
    public HashMap<String, BaseViewHolder> holderMap;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHolderMap(HashMap<String, BaseViewHolder> map) {
        this.holderMap = map;
    }


    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is used, cast to MultiItem; a payload of another type throws
        // inside the try, is printed, and leaves the row as it was.
        if (payloads != null && !payloads.isEmpty()) {
            try {
                holder.onBindPayload((MultiItem) payloads.get(0), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty payload list falls back to super, which runs the two-argument full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setBeans(List<T> beans) {
        this.beans = beans;
    }

    public void setItemClickListener(ItemClickListener<T> clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void onBindItem(BaseViewHolder holder, T item) {

    }

    public boolean hasHeader() {
        return false;
    }

    public T getItem(int position) {
        return beans.get(position);
    }

    public View inflateItemView(Context context, int layoutId, ViewGroup parent) {
        // Created once from the first context and reused for every later item.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater.inflate(layoutId, hasParent ? parent : null, false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        try {
            // Exceptions from getItem, onBindItem or bind are caught, so one bad row only prints a
            // trace.
            T item = getItem(position);
            onBindItem(holder, item);
            holder.bind(item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutId = getItemLayoutId(viewGroup.getContext(), viewType);
        View view = null;
        // getItemLayoutId returns 0 by default, and createItemView then returns null, so a
        // subclass must override one of the two.
        if (layoutId > 0) {
            view = inflateItemView(viewGroup.getContext(), layoutId, viewGroup);
        } else {
            view = createItemView(viewGroup.getContext(), viewType);
        }
        BaseViewHolder holder = null;
        // The default createViewHolder returns null; without an override, the next line throws
        // NullPointerException.
        holder = createViewHolder(view, viewType);
        holder.setHandler(handler);
        holder.setContext(context);
        holder.setClickListener(itemClickListener);
        return holder;
    }

    public View createItemView(Context context, int viewType) {
        return null;
    }

    public BaseViewHolder createViewHolder(View view, int viewType) {
        return null;
    }

    public int getItemLayoutId(Context context, int viewType) {
        return 0;
    }

}

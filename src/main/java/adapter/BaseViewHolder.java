/*
 * Base RecyclerView holder that keeps the bound item, the owning adapter, an optional fragment
 * manager, a handler and a click listener for subclasses to use. The constructor hands the holder
 * and its view to the app instance. bind records the item and makes the row clickable, and
 * subclasses override bind and the empty hooks. The setters return the holder so they can be
 * chained, and setFragmentManager is the call that wires the attach and detach hooks.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.app.App;

import java.util.List;

import app.ui.callback.listener.ItemClickListener;
import app.common.util.ActivityUtil;
import app.util.HandlerUtils;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public Context context;
    public Handler handler;
    public RecyclerView.Adapter adapter = null;
    public int viewType = 0;
    public FragmentManager fragmentManager = null;
    public T bean;
    public ItemClickListener<T> itemClickListener;

    public BaseViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        // This runs before the adapter is assigned, so the adapter field is still null at this
        // point.
        App.getAppInstance().onViewBound(BaseViewHolder.this, itemView);
        this.adapter = adapter;
    }

    public void bind(final T bean, final int position) {
        this.bean = bean;
        // Subclasses that override bind should call super so that bean is kept and the row stays
        // clickable.
        itemView.setClickable(true);
    }

    public void onItemBound(final T bean, final int position) {
        // nothing
    }

    public void onDataLoaded(final List<T> list, int totalSize) {
        // nothing
    }

    public BaseViewHolder<T> setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Each call adds one more listener and none is removed, so calling this twice makes the
        // hooks fire twice per event.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onViewAttached(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onViewDetached(v);
            }
        });
        return this;
    }

    public void onViewAttached(View v) {
        // 给subclass实现绑定事件
    }

    public void onViewDetached(View v) {
        // 给subclass实现移除事件
    }

    /**
     * 设置viewtype
     *
     * @param viewType
     */
    public BaseViewHolder<T> setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public String getString(final int stringId) {
        // Resources come from the item view's context, not from the context field set by
        // setContext.
        return getResources().getString(stringId);
    }

    public String getFormattedString(final int stringId, final Object... objects) {
        return getResources().getString(stringId, objects);
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public void postRunnable(final Runnable runnable) {
        // Posts through the handler given to setHandler; that field is null until the setter runs.
        HandlerUtils.post(handler, runnable);
    }

    public void postRunnableDelayed(final Runnable runnable) {
        HandlerUtils.post(handler, runnable);
    }

    public Context getContext() {
        Context context = itemView.getContext();
        return ActivityUtil.unwrap(context);
    }

    public boolean isActivityAlive() {
        return ActivityUtil.isAlive(ActivityUtil.unwrap(getContext()));
    }

    /**
     * The method's own type parameter T hides the class's T, so the result is cast to whatever
     * view type the caller assigns it to.
     */
    public final <T extends View> T findView(int resId) {
        return itemView.findViewById(resId);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public BaseViewHolder<T> setOnItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
        return this;
    }
}

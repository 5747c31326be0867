/*
 * Generic ViewHolder that holds the bound bean, context, handler and click listener, plus empty
 * hooks for subclasses to fill. The constructor takes the context from itemView and calls onInit;
 * the adapter may later replace that context through setContext. bind stores the bean and then
 * runs onBind and onBound. The click listener installed by setClickListener reports the current
 * bean and adapter position.
 */
package app.floating.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.callback.listener.ItemClickListener;
import app.common.util.ActivityUtil;
import app.util.HandlerUtils;

/**
 * description: 简单的ViewHolder基类
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public Context context;
    public T bean;
    public ItemClickListener<T> clickListener;
    public RecyclerView.Adapter adapter = null;
    public Handler handler;
    public int viewType = 0;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // onInit runs inside the superclass constructor, before subclass field initialisers run,
        // so overrides must not rely on those fields.
        initContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public Context getContext() {
        return context;
    }

    public void runOnHandler(Runnable runnable) {
        // Uses whatever handler setHandler last stored; postTask does the same thing.
        HandlerUtils.post(handler, runnable);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void initContext() {
        this.context = itemView.getContext();
        onInit();
    }

    public void onInit() {

    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public void postTask(Runnable runnable) {
        HandlerUtils.post(handler, runnable);
    }

    public boolean isActivityAlive() {
        return ActivityUtil.isAlive(context);
    }

    public String getStringFormatted(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    public final <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }

    public BaseViewHolder<T> setClickListener(final ItemClickListener<T> clickListener) {
        this.clickListener = clickListener;
        // The click listener is installed at most once per itemView. Later calls only swap the
        // clickListener field, which the installed listener reads through BaseViewHolder.this, so
        // the newest listener is always used.
        if (clickListener != null && !itemView.hasOnClickListeners()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before the first bind are dropped, because bean is still
                    // null.
                    if (bean == null) {
                        return;
                    }
                    BaseViewHolder.this.clickListener.onItemClick(v, getAdapterPosition(), bean);
                }
            });
        }
        return this;
    }

    public void onBind(final T bean) {
    }

    public void onBindPayload(final T bean, final int pos) {

    }

    public void onBindBean(T bean) {

    }

    public void onBound() {

    }

    /**
     * Subclasses that override this must call super first, so that bean is set before they read
     * it.
     */
    public void bind(final T bean, final int pos) {
        this.bean = bean;
        itemView.setClickable(true);
        onBind(bean);
        onBound();
    }

    public void onBeansLoaded(final List<T> beans, int total) {
    }

    public BaseViewHolder<T> setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public BaseViewHolder<T> observeAttach(FragmentManager fragmentManager) {
        // Each call adds another attach listener, so calling this twice runs onAttached and
        // onDetached twice per event.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                BaseViewHolder.this.onAttached(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                BaseViewHolder.this.onDetached(v);
            }
        });
        return this;
    }

    public void onAttached(View v) {
    }

    public void onDetached(View v) {
    }
}

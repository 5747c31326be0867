/*
 * Base click listener that forwards a click to onDebouncedClick only when more than 800 ms have
 * passed since the last accepted click.
 */
package app.ui.callback;

import android.view.View;

/** 防抖的点击监听器，可以避免快速点击导致的多次触发。
 */
public abstract class DebouncedClickListener implements View.OnClickListener { // 最小点击间隔时间（毫秒）
    private static final long CLICK_INTERVAL_MS = 800; // 上次点击的时间戳
    private long lastClickTime = 0;

    @Override public void onClick(View v) { // 获取当前时间
        long currentTime = System.currentTimeMillis(); // 如果距离上次点击时间超过防抖间隔，则触发点击事件
        // Starting from 0, the first click passes. Clicks at 1000, 1500 and 1900 ms: 1000 fires,
        // 1500 gives 500 and is dropped, 1900 gives 900 and fires, since dropped clicks do not
        // move lastClickTime.
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }

    /** 防抖动后的点击回调方法
     * @param v 被点击的视图
     */
    public abstract void onDebouncedClick(View v);
}

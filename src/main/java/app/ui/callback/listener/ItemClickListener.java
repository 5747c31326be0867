/*
 * Item click callback carrying the clicked view, its position and the item object.
 */
package app.ui.callback.listener;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, int pos, T objectBean);
}

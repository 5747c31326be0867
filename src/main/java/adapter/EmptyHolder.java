/*
 * Raw-typed holder with an empty bind, for header, footer and placeholder rows needing no data.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyHolder extends BaseViewHolder {

    public EmptyHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(Object bean, int position) {
    }
}

/*
 * Declares one callback that receives an item position and its RecyclerView and returns a boolean.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemListener {

    boolean onItemLongClick(int position, RecyclerView recyclerView);
}

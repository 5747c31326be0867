/*
 * Receives the dragged view and its x/y coordinates, both during a drag and when it ends.
 */
package app.floating.listener;

import android.view.View;

/**
 * @description： 拖动
 */
public interface DragListener {

    void onDrag(View v, int x, int y);

    void onDragEnd(View v, int x, int y);
}

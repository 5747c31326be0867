/*
 * Small movable icon window. A debounced tap reports the icon's current position through
 * onPositionChanged, and the listener FloatingWindowManager installs answers by opening the
 * content panel.
 */
package app.floating.base;

import android.view.View;
import android.widget.ImageView;

import com.ralrivia.danke.R;

import app.ui.callback.DebouncedClickListener;

public class FloatingIconView extends MovableFloatingWindow {

    private ImageView iconImage;

    @Override
    public void findLayout() {
        super.findLayout();
        iconImage = layout.findViewById(R.id.floating_icon);
        iconImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onPositionChanged(position[0], position[1]);
            }
        });
    }

    /**
     * 获取图标布局
     *
     * @return 图标布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.floating_tool_icon;
    }
}

/*
 * Base class for an overlay window that is added straight to the WindowManager. The constructor
 * fills one shared LayoutParams; findLayout inflates the subclass's getLayoutId layout and
 * registers this object as its listener; addOrUpdateView copies the stored position into the
 * params and then adds or updates the view. Drag callbacks write into position, and for
 * MovableFloatingWindow subclasses they also re-place the window at once. Position changes go to
 * an optional PositionChangeListener. Call setWindowManager and findLayout before adding or
 * removing the view; otherwise those calls fail inside their try blocks and only print a stack
 * trace.
 */
package app.floating.base;

import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralrivia.cctool.app.App;
import com.ralrivia.floating.widget.FloatingLayout;

import app.floating.listener.DragListener;
import app.floating.listener.PositionChangeListener;

/**
 * @description： 悬浮窗口基类
 */
public abstract class FloatingWindow implements DragListener, PositionChangeListener {

    private static final String TAG = "ooOOoOOOo";
    public WindowManager windowManager;
    public FloatingLayout layout;
    /**
     * Index 0 is x and index 1 is y, as addOrUpdateView reads them; onDrag overwrites this array
     * in place.
     */
    public int[] position = App.getAppInstance().getDialogSize(false);
    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public PositionChangeListener positionListener;

    public FloatingWindow() {
        // The window type is TYPE_SYSTEM_ALERT when the lowercased Build.DEVICE contains the
        // checked string; otherwise it is TYPE_APPLICATION_OVERLAY from API 26 (O) and TYPE_PHONE
        // below that.
        if (!Build.DEVICE.toLowerCase().contains("vivo")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch modal, so touches outside the window pass through to what is
        // beneath and the window never takes key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, which is the form
        // position is stored in.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        layoutParams.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * 获取悬浮窗布局
     *
     * @return 布局视图
     */
    public View getLayout() {
        return layout;
    }

    public void setWindowManager(WindowManager manager) {
        this.windowManager = manager;
    }

    public Resources getResources() {
        return App.getAppInstance().getResources();
    }

    public void dismiss() {
        removeView();
    }

    public void removeView() {
        try {
            // removeViewImmediate detaches synchronously; if the view is not attached the
            // exception is caught, so a repeated dismiss only prints a trace.
            windowManager.removeViewImmediate(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addOrUpdateView() {
        try {
            layoutParams.x = position[0];
            layoutParams.y = position[1];
            // A null parent means the view is not yet attached, so it is added; an attached view
            // is updated instead, because adding it twice would throw.
            if (layout.getParent() == null) {
                windowManager.addView(layout, layoutParams);
            } else {
                windowManager.updateViewLayout(layout, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getLayoutId();

    public void setPositionListener(PositionChangeListener listener) {
        this.positionListener = listener;
    }

    public void findLayout() {
        // The null check only guards listener registration; later calls still use layout whether
        // or not it is null.
        layout = (FloatingLayout) App.getAppInstance().inflateView(getLayoutId());
        if (layout != null) {
            layout.setOnFloatingLayoutChangeListener(this);
        }
    }

    @Override
    public void onPositionChanged(int x, int y) {
        if (positionListener != null) {
            positionListener.onPositionChanged(x, y);
        }
    }

    @Override
    public void onDrag(View view, int x, int y) {
        // Coordinates are stored for every subclass, so a non-movable window picks them up on its
        // next addOrUpdateView.
        position[0] = x;
        position[1] = y;
        // 仅可移动的窗口随拖动更新位置
        if (this instanceof MovableFloatingWindow) {
            addOrUpdateView();
        }
    }

    @Override
    public void onDragEnd(View view, int x, int y) {

    }
}

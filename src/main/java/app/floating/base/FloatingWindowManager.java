/*
 * Switches between two overlay windows, a small icon and the full content panel, so only one is
 * attached at a time. Each window is created lazily with a position listener that opens the other
 * one. Every window created is kept in windows, so dismissAll can tear them all down.
 */
package app.floating.base;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.ralrivia.cctool.app.App;

import java.util.ArrayList;
import java.util.List;

import app.floating.launcher.PipNotifier;
import app.floating.listener.PositionChangeListener;

public class FloatingWindowManager {

    private static final String TAG = "oO0ooOooO";

    private FloatingIconView iconView;
    private FloatingContentView contentView;
    private WindowManager windowManager;
    private List<FloatingWindow> windows;
    /**
     * Window most recently passed to switchTo.
     */
    private FloatingWindow currentView;

    public FloatingWindowManager() {
        windows = new ArrayList<>();
        windowManager = (WindowManager) App.getAppInstance().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 显示图标视图
     */
    private void showIcon() {
        if (null == iconView) {
            iconView = new FloatingIconView();
            iconView.setWindowManager(windowManager);
            iconView.setPositionListener(new PositionChangeListener() {
                @Override
                public void onPositionChanged(int x, int y) {
                    showContentStatic(FloatingWindowManager.this);
                }
            });
            iconView.findLayout();
            windows.add(iconView);
        }

        switchTo(iconView, contentView);
    }

    /**
     * 显示详情视图
     */
    private void showContent() {
        if (null == contentView) {
            contentView = new FloatingContentView();
            contentView.setWindowManager(windowManager);
            contentView.setPositionListener(new PositionChangeListener() {
                @Override
                public void onPositionChanged(int x, int y) {
                    // showIcon runs before contentView is cleared, so switchTo still receives this
                    // panel and removes it. The null then makes the next showContent build a fresh
                    // panel, which reloads the config and tabs.
                    showIconStatic(FloatingWindowManager.this);
                    contentView = null;
                }
            });
            contentView.findLayout();
            windows.add(contentView);
        }

        // Close listeners registered with PipNotifier are notified every time the panel is shown.
        PipNotifier.getInstance().onClose();
        switchTo(contentView, iconView);
    }

    /**
     * 页面切换
     *
     * @param target 目标页面
     * @param closes 不需要的页面
     */
    private void switchTo(FloatingWindow target, FloatingWindow... closes) {
        currentView = target;

        if (null != closes) {
            for (FloatingWindow close : closes) {
                // The target and null entries are skipped. Only windows whose layout is attached,
                // meaning it has a parent, are removed. A removal failure is printed and does not
                // stop the switch.
                if (!target.equals(close) && close != null) {
                    View layout = close.getLayout();
                    if (layout != null && layout.getParent() != null) {
                        try {
                            close.removeView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // The target is added or updated only after the other windows have been removed.
        target.addOrUpdateView();
    }

    /**
     * 显示图标视图
     *
     * @param manager 管理类
     */
    public static void showIconStatic(FloatingWindowManager manager) {
        manager.showIcon();
    }

    /**
     * 显示详情视图
     *
     * @param manager 管理类
     */
    public static void showContentStatic(FloatingWindowManager manager) {
        manager.showContent();
    }

    /**
     * 销毁所有视图
     */
    public void dismissAll() {
        for (FloatingWindow window : windows) {
            window.dismiss();
        }

        // Clearing both references makes the next show create new windows.
        iconView = null;
        contentView = null;
    }

    /**
     * 显示悬浮视图
     */
    public void show() {
        showIcon();
    }
}

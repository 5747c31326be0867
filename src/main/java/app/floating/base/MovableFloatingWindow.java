package app.floating.base;

/**
 * 可拖动的悬浮窗口：拖动时随手指更新位置
 */
public abstract class MovableFloatingWindow extends FloatingWindow {
}

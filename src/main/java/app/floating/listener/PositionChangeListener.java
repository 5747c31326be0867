/*
 * Single callback taking new x and y; FloatingWindow forwards it onward.
 */
package app.floating.listener;

/**
 * @description： 位置变化
 */
public interface PositionChangeListener {

    void onPositionChanged(int x, int y);
}

/*
 * Single no-argument callback, onClose, used to signal a close.
 */
package app.floating.listener;

/**
 * @description： 关闭
 */
public interface CloseListener {
    void onClose();
}

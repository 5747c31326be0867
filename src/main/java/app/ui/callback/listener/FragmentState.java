/*
 * Three visibility states a page can be in: initial, paused and resumed.
 */
package app.ui.callback.listener;

/**
 * 页面可见状态
 */
public enum FragmentState {
    INITIAL, PAUSED, RESUMED
}

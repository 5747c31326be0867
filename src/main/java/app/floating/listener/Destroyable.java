/*
 * Single no-argument callback, onDestroy, used to signal teardown.
 */
package app.floating.listener;

public interface Destroyable {
    void onDestroy();
}

/*
 * Single no-argument callback signalling that some work has finished.
 */
package app.ui.callback.listener;

public interface DoneListener {
    void onDone();
}

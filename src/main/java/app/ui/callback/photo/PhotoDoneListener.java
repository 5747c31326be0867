/*
 * Single no-argument completion callback for photo-related flows.
 */
package app.ui.callback.photo;

public interface PhotoDoneListener {
    void onDone();
}

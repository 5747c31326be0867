/*
 * Callback reporting either an int result or a failure without details.
 */
package app.ui.callback.listener;

public interface ResultListener {
    void onResult(int result);

    void onFailure();
}

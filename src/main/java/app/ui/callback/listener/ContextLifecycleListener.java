/*
 * Callback pair that receives the Context on attach and on detach.
 */
package app.ui.callback.listener;

import android.content.Context;

public interface ContextLifecycleListener {
    void onAttach(Context context);

    void onDetach(Context context);
}

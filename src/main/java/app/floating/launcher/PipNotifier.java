/*
 * Process-wide relay that forwards a single close event to every CloseListener registered with it.
 * getInstance uses double-checked locking on a volatile field, and FloatingWindowManager fires
 * onClose each time it shows the content panel.
 */
package app.floating.launcher;

import app.floating.listener.CloseListener;
import app.observer.ObserverRegistry;

public class PipNotifier extends ObserverRegistry<CloseListener> implements CloseListener{

    private static volatile PipNotifier mInstance;

    private PipNotifier() {}

    public static final PipNotifier getInstance() {
        if (mInstance == null) {
            synchronized (PipNotifier.class) {
                if (mInstance == null) {
                    mInstance = new PipNotifier();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onClose() {

        forEachListener(listeners, new Action<CloseListener>() {
            @Override
            public void accept(CloseListener closeListener) {
                closeListener.onClose();
            }
        });
    }
}

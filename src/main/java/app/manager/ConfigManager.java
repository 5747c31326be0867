/*
 * Keeps one lazily created registry of photo-done listeners that also listens itself, so each
 * onDone call it receives is relayed to every registered listener.
 */
package app.manager;

import app.ui.callback.photo.PhotoDoneListener;
import app.observer.ObserverRegistry;

public class ConfigManager extends ObserverRegistry<PhotoDoneListener> implements PhotoDoneListener {
    private volatile static ConfigManager instance = null;

    public static ConfigManager getInstance() {
        // Double-checked locking: the volatile field lets other threads see the fully built
        // instance.
        if (instance == null) {

            synchronized (ConfigManager.class) {

                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;

    }

    @Override
    public void onDone() {
        ObserverRegistry.forEachListener(listeners, PhotoDoneListener::onDone);
    }
}

/*
 * Shared registry that passes changed PhotoBean items to each global PhotoObserver, printing an
 * observer's exception so later observers still run.
 */
package app.observer.photo;

import com.ralrivia.cctool.bean.community.PhotoBean;

import app.observer.ObserverRegistry;

public class PhotoObserverRegistry extends ObserverRegistry<PhotoObserverRegistry.PhotoObserver> {

    public static PhotoObserverRegistry instance;

    public static PhotoObserverRegistry getInstance() {
        synchronized (PhotoObserverRegistry.class) {
            if (instance == null) {
                instance = new PhotoObserverRegistry();
            }
            return instance;
        }
    }

    public void notifyPhotosChanged(PhotoBean ...photoBeans) {
        // Indexed loop over the live list, re-reading size each pass; there is no snapshot, and a
        // null entry raises an exception that the catch prints.
        for (int i = 0; i < listeners.size(); i++) {
            try {
                listeners.get(i).onPhotosChanged(photoBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface PhotoObserver {
        void onPhotosChanged(PhotoBean ...photoBeans);
    }
}

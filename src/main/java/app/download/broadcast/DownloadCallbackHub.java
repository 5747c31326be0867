/*
 * Acts as a single DownloadListener that fans each download callback out to every listener
 * registered in the inherited ObserverRegistry. Callers get the one shared instance from
 * getInstance, register listeners through the registry, and then call the callback methods on the
 * hub. Each method passes the same bean, and for errors the same message, unchanged to
 * forEachListener along with the inherited listeners collection.
 */
package app.download.broadcast;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

import app.observer.ObserverRegistry;

/**
 * @Description: 回调转换器.
 */
public class DownloadCallbackHub extends ObserverRegistry<DownloadListener>
        implements DownloadListener {

    /**
     * Private so that the only instance is the one getInstance creates.
     */
    private DownloadCallbackHub() {
    }

    private static volatile DownloadCallbackHub instance = null;

    /**
     * Every call takes the class lock before the null check, not just the first one, so at most
     * one hub is ever created and all callers share it.
     */
    public static DownloadCallbackHub getInstance() {
        synchronized (DownloadCallbackHub.class) {
            if (instance == null) {
                instance = new DownloadCallbackHub();
            }
        }
        return instance;
    }

    @Override
    public void onProgress(final VSDownloadFileBean bean) {
        // Each callback wraps its call in an Action and lets forEachListener apply it to the
        // inherited listeners. The parameters are final so the anonymous class can capture them.
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onProgress(bean);
            }
        });
    }

    @Override
    public void onStarted(final VSDownloadFileBean bean) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onStarted(bean);
            }
        });
    }

    @Override
    public void onCanceled(final VSDownloadFileBean bean) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onCanceled(bean);
            }
        });
    }

    @Override
    public void onCompleted(final VSDownloadFileBean bean) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onCompleted(bean);
            }
        });
    }

    @Override
    public void onPaused(final VSDownloadFileBean bean) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onPaused(bean);
            }
        });
    }

    @Override
    public void onError(final VSDownloadFileBean bean, final String errorMessage) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                // The error text is forwarded exactly as received, with no null check or default.
                listener.onError(bean, errorMessage);
            }
        });
    }

    @Override
    public void onQueued(final VSDownloadFileBean bean) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onQueued(bean);
            }
        });
    }
}

package app.download.broadcast;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

import app.observer.ObserverRegistry;

/**
 * @Description: 回调转换器.
 */
public class DownloadCallbackHub extends ObserverRegistry<DownloadListener>
        implements DownloadListener {

    private DownloadCallbackHub() {
    }

    private static volatile DownloadCallbackHub instance = null;

    public static DownloadCallbackHub getInstance() {
        synchronized (DownloadCallbackHub.class) {
            if (instance == null) {
                instance = new DownloadCallbackHub();
            }
        }
        return instance;
    }

    @Override
    public void onAdded(final VSDownloadFileBean bean) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onAdded(bean);
            }
        });
    }

    @Override
    public void onRemoved(final VSDownloadFileBean bean) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onRemoved(bean);
            }
        });
    }

    @Override
    public void onUpdated(final VSDownloadFileBean bean) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onUpdated(bean);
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
    public void onFailed(final VSDownloadFileBean bean) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onFailed(bean);
            }
        });
    }

    @Override
    public void onError(final VSDownloadFileBean bean, final String errorMessage) {
        forEachListener(listeners, new Action<DownloadListener>() {
            @Override
            public void accept(DownloadListener listener) {
                listener.onError(bean, errorMessage);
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
}

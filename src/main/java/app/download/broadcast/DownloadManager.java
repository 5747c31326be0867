/*
 * Keeps a process-wide record of download beans in two concurrent maps: activeBeans for beans that
 * are queued, started or making progress, and finishedBeans for beans that completed, paused or
 * failed. As a DownloadListener it receives lifecycle events keyed by bean.tag, moves the bean
 * between the two maps, and only then forwards the event to DownloadCallbackHub for registered
 * listeners. init fills finishedBeans from DownloadDao before the query methods are used. Pausing,
 * restarting and local lookups go through DownloadDao and VSDownloadServer instead of the maps.
 */
package app.download.broadcast;

import android.app.Application;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;
import com.ralrivia.cctool.helper.download.VSDownloadServer;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.version.info.AppInfo;

public class DownloadManager implements DownloadListener {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DownloadManager instance = null;
    // 存储未完成的下载文件
    private ConcurrentMap<String, VSDownloadFileBean> activeBeans = new ConcurrentHashMap<String, VSDownloadFileBean>();
    private static final String EMPTY_STRING = "";
    /**
     * Each event handler removes a tag from one map before putting it in the other, so after any
     * event a tag sits in at most one of the two maps.
     */
    private ConcurrentMap<String, VSDownloadFileBean> finishedBeans = new ConcurrentHashMap<String, VSDownloadFileBean>();

    private DownloadManager() {

    }


    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static DownloadManager getInstance() {
        if (null == instance) {
            synchronized (DownloadManager.class) {
                if (null == instance) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public Collection<VSDownloadFileBean> getActiveBeans() {
        // Returns the live values view of the concurrent map, so later events show up during
        // iteration and no ConcurrentModificationException is thrown.
        return activeBeans.values();
    }

    public void init(Application application) {
        // Persisted beans are loaded only into finishedBeans, so queries about finished downloads
        // find nothing until this has run.
        DownloadDao.loadAll(finishedBeans);
    }

    /**
     * Progress, start and queue events all take the tag out of finishedBeans and put it in
     * activeBeans.
     */
    @Override
    public void onProgress(VSDownloadFileBean bean) {
        // 已经完成的 从完成列表中移除
        finishedBeans.remove(bean.tag);
        // 添加到正在下载列表中
        activeBeans.put(bean.tag, bean);
        // Both maps are updated before forwarding, so a listener that calls isDownloading from its
        // callback already sees the bean as active.
        DownloadCallbackHub.getInstance().onProgress(bean);
    }

    public VSDownloadFileBean getFinishedBean(String key) {
        return finishedBeans.get(key);
    }

    public void startDownload(VSDownloadFileBean bean) {
        VSDownloadServer.startDownload(bean);
    }

    /**
     * This is true only for a finished, paused or failed bean whose state is strictly greater than
     * version. For example, state 5 against version 5 gives false, while hasVersionAtLeast uses >=
     * on active beans.
     */
    public boolean isNewerVersionFinished(String packageName, int version) {
        VSDownloadFileBean localBean = finishedBeans.get(packageName);
        if (localBean == null) {
            return false;
        }
        return localBean.state > version;
    }

    /**
     * Looks up the stored bean and restarts it through VSDownloadServer. The maps are not touched
     * here.
     */
    public void removeByPackage(String packageName) {
        VSDownloadFileBean localBean = DownloadDao.loadByPackage(packageName);
        VSDownloadServer.restartDownload(localBean);
    }


    @Override
    public void onStarted(VSDownloadFileBean bean) {
        // 已经完成的 从完成列表中移除
        finishedBeans.remove(bean.tag);
        // 添加到正在下载列表中
        activeBeans.put(bean.tag, bean);

        DownloadCallbackHub.getInstance().onStarted(bean);
    }

    public void addListener(DownloadListener listener) {
        DownloadCallbackHub.getInstance().addListener(listener);
    }

    public boolean isDownloading(String key) {
        return activeBeans.containsKey(key);
    }

    public void startGameDownload(AppInfo gameBean) {
        String key = gameBean.packageName;
        VSDownloadFileBean localBean = finishedBeans.remove(key);
        if (null == localBean) {
            localBean = gameBean.toDownloadBean();
            if (null == localBean) {
                return;
            }
        }
        startDownload(localBean);
    }

    public void pauseDownload(String key) {
        VSDownloadFileBean localBean = DownloadDao.loadByPackage(key);
        VSDownloadServer.pauseDownload(localBean);
    }


    public VSDownloadFileBean getActiveBean(String key) {
        return activeBeans.get(key);
    }

    public boolean isKnown(String key) {
        return activeBeans.containsKey(key) || finishedBeans.containsKey(key);
    }

    /**
     * Only activeBeans is checked, so a completed or paused bean never satisfies this.
     */
    public boolean hasVersionAtLeast(String key, int ver) {
        VSDownloadFileBean localBean = activeBeans.get(key);
        if (localBean == null) {
            return false;
        }
        return localBean.state >= ver;
    }

    /**
     * Cancel drops the tag from both maps, so isKnown and isDownloading return false for it
     * afterwards.
     */
    @Override
    public void onCanceled(VSDownloadFileBean bean) {
        finishedBeans.remove(bean.tag);
        activeBeans.remove(bean.tag);
        DownloadCallbackHub.getInstance().onCanceled(bean);
    }

    public void removeListener(DownloadListener onDownloadListener) {
        DownloadCallbackHub.getInstance().removeListener(onDownloadListener);
    }


    public VSDownloadFileBean getLocalBean(String packageName) {
        return DownloadDao.loadByPackage(packageName);
    }

    /**
     * Completion, pause and error all move the bean into finishedBeans, so getFinishedBean also
     * returns paused and failed beans.
     */
    @Override
    public void onCompleted(VSDownloadFileBean bean) {
        activeBeans.remove(bean.tag);
        finishedBeans.put(bean.tag, bean);
        DownloadCallbackHub.getInstance().onCompleted(bean);
    }

    @Override
    public void onPaused(VSDownloadFileBean bean) {
        activeBeans.remove(bean.tag);
        finishedBeans.put(bean.tag, bean);
        DownloadCallbackHub.getInstance().onPaused(bean);
    }

    @Override
    public void onError(VSDownloadFileBean bean, String reason) {

        activeBeans.remove(bean.tag);
        finishedBeans.put(bean.tag, bean);
        DownloadCallbackHub.getInstance().onError(bean, reason);
    }

    /**
     * Prefers the in-memory active bean and falls back to the stored one. A bean whose state is 0
     * is reported as null.
     */
    public VSDownloadFileBean getDownloadedBean(String packageName) {
        VSDownloadFileBean localBean = activeBeans.get(packageName);
        if (localBean == null) {
            localBean = DownloadDao.loadByPackage(packageName);
        }
        if (localBean.state == 0) {
            return null;
        }
        return localBean;
    }

    @Override
    public void onQueued(VSDownloadFileBean bean) {
        finishedBeans.remove(bean.tag);
        activeBeans.put(bean.tag, bean);
        DownloadCallbackHub.getInstance().onQueued(bean);
    }
}

/*
 * Turns download-control intents into work on one shared manager. handleIntent reads an action
 * name from the intent, then pauses all tasks, pauses or cancels one, or creates and queues a new
 * DownloadTask. Live tasks sit in a map keyed by the file bean's tag and are mirrored in
 * TaskQueue. Each state change comes back through BroadcastListener, which updates the map, saves
 * or deletes the bean via DownloadDao and sends a matching event through DownloadEventReceiver.
 * The methods that change the map are synchronized on the instance, so the map and the queue
 * change together.
 */
package app.download.broadcast;

import android.content.Context;
import android.content.Intent;

import com.ralrivia.cctool.app.App;
import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.StringDecoder;

/**
 * 应该解析广播类型通知底层
 */
public class DownloadManager2 {

    /**
     * Created lazily by getInstance; volatile so a thread that reads it sees a fully built
     * manager.
     */
    private static volatile DownloadManager2 instance;


    private static final String EMPTY_STRING = "";

    /**
     * Running tasks keyed by VSDownloadFileBean.tag. While a key is present, handleIntent will not
     * start a second task for that tag. Listener callbacks remove the key when a task stops.
     */
    private ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    private Context context;
    private BroadcastListener listener;

    /**
     * Static accessor the inner listener uses to reach the application context held by the given
     * manager.
     */
    public static Context getContext(DownloadManager2 downloadQueue) {
        return downloadQueue.context;
    }

    /**
     * The listener is created once here and handed to every new DownloadTask, so all tasks report
     * back to this manager.
     */
    private DownloadManager2() {
        this.listener = new BroadcastListener();
        context = App.getAppInstance();
    }

    /**
     * Locking on the class makes the null check and the construction one step, so concurrent
     * callers all get the same instance.
     */
    public static DownloadManager2 getInstance() {
        synchronized (DownloadManager2.class) {
            if (instance == null) {

                instance = new DownloadManager2();
            }
        }
        return instance;
    }

    /**
     * Drops the task from the map and from TaskQueue before pausing it. onPaused is sent even when
     * no task was registered, so the saved state and the broadcast still record the pause. Any
     * exception is printed and swallowed.
     */
    private synchronized void pauseDownload(VSDownloadFileBean fileBean) {
        try {
            DownloadTask task = tasks.remove(fileBean.tag);
            TaskQueue.getInstance().remove(task);
            if (task != null)
                task.pause();
            listener.onPaused(fileBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears TaskQueue first, then pauses and reports each mapped task, then empties the map.
     * onPaused calls back into removeTask, which is synchronized on the same instance and so
     * re-enters the lock this method already holds.
     */
    private synchronized void pauseAll() {
        if (tasks != null) {
            Iterator<Map.Entry<String, DownloadTask>> it = tasks.entrySet().iterator();
            TaskQueue.getInstance().clear();
            while (it.hasNext()) {
                Map.Entry<String, DownloadTask> entry = it.next();
                DownloadTask task = entry.getValue();
                if (task != null) {
                    task.pause();
                    listener.onPaused(task.getFileBean());
                }
            }
            tasks.clear();
        }
    }

    /**
     * Same order of steps as pauseDownload, but it ends in onCanceled, which also deletes the file
     * and the stored record.
     */
    private synchronized void cancelDownload(VSDownloadFileBean fileBean) {
        try {
            DownloadTask task = tasks.remove(fileBean.tag);
            TaskQueue.getInstance().remove(task);
            if (task != null)
                task.cancel();
            listener.onCanceled(fileBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is the bean's tag, which callers pass in as url.
     */
    private synchronized void removeTask(String url) {
        tasks.remove(url);
    }

    /**
     * Static bridge that lets the inner listener drop a task that has stopped.
     */
    public static void removeTaskByUrl(DownloadManager2 downloadQueue, String url) {
        downloadQueue.removeTask(url);
    }


    /**
     * 接受到下载任务
     */

    public void handleIntent(Intent intent) {
        // The action name is compared below against names decoded by StringDecoder. If the extra
        // is missing it is null, equals returns false, and no branch runs.
        String actionStart = intent.getStringExtra(StringDecoder.decode(new byte[]{85, -120, 64, -126, 91, -123}, new byte[]{52, -21}));

        if (StringDecoder.decode(new byte[]{-22, 20, -17, 6, -1, 42, -5, 25, -10}, new byte[]{-102, 117}).equals(actionStart)) {
            pauseAll();
        }
        else if (StringDecoder.decode(new byte[]{-97, -20, -102, -2, -118}, new byte[]{-17, -115}).equals(actionStart)) {
            pauseDownload((VSDownloadFileBean) intent.getParcelableExtra(StringDecoder.decode(new byte[]{-60, 100, -57, 111}, new byte[]{-90, 1})));
        }
        else if (StringDecoder.decode(new byte[]{100, -110, 101, -125, 119, -123, 98}, new byte[]{22, -9}).equals(actionStart)) {
            cancelDownload((VSDownloadFileBean) intent.getParcelableExtra(StringDecoder.decode(new byte[]{-60, 100, -57, 111}, new byte[]{-90, 1})));
        }
        else if (StringDecoder.decode(new byte[]{88, 118, 74, 112, 95}, new byte[]{43, 2}).equals(actionStart)) {
            // Enqueue branch: a task is made only when none is registered under the bean's tag, so
            // repeated start intents for a running tag are ignored.
            try {
                VSDownloadFileBean fileBean = (VSDownloadFileBean) intent.getParcelableExtra(StringDecoder.decode(new byte[]{-60, 100, -57, 111}, new byte[]{-90, 1}));
                if (fileBean != null) {
                    String url = fileBean.tag;
                    if (!tasks.containsKey(url)) {
                        // Fetches the previously stored bean for this tag, so a file left by a
                        // different URL can be dropped before the new download starts.
                        VSDownloadFileBean localBean = DownloadManager.getInstance().getLocalBean(url);
                        if (!fileBean.url.equals(localBean.url) && localBean.file != null) { // url不相同 把本地缓存的文件删除
                            localBean.file.delete();
                        }
                        // The task is added to TaskQueue and recorded in the map under the tag;
                        // both must hold it for later pause and cancel to find it.
                        DownloadTask task = new DownloadTask(context, fileBean, listener);
                        TaskQueue.getInstance().add(task);
                        tasks.put(url, task);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives task callbacks. Cancel, complete, pause and error remove the task from the map;
     * progress, start and queued only save the bean and broadcast.
     */
    public class BroadcastListener implements DownloadListener {

        private BroadcastListener() {
        }

        @Override
        public void onProgress(VSDownloadFileBean downloadFileBean) {
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{-97, -20, -102, -2, -118}, new byte[]{-17, -115}));
        }

        @Override
        public void onStarted(VSDownloadFileBean downloadFileBean) {
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{42, -35, 53, -56, 40, -54, 41, -36}, new byte[]{90, -81}));
        }

        @Override
        public void onCanceled(VSDownloadFileBean downloadFileBean) {
            // Unlike the other callbacks, this one deletes the downloaded file and the DAO record
            // instead of saving the bean.
            removeTaskByUrl(DownloadManager2.this, downloadFileBean.tag);
            if (downloadFileBean.file != null) {
                downloadFileBean.file.delete();
            }
            DownloadDao.deleteByPackage(downloadFileBean.tag);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{44, -79, 33, -77, 42, -68}, new byte[]{79, -48}));
        }

        @Override
        public void onCompleted(VSDownloadFileBean downloadFileBean) {
            removeTaskByUrl(DownloadManager2.this, downloadFileBean.tag);
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{100, 88, 106, 71, 107, 82, 115, 82}, new byte[]{7, 55}));
        }

        @Override
        public void onPaused(VSDownloadFileBean downloadFileBean) {
            removeTaskByUrl(DownloadManager2.this, downloadFileBean.tag);
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{116, -117, 99, -106, 99}, new byte[]{17, -7}));
        }

        @Override
        public void onError(VSDownloadFileBean downloadFileBean, String msg) {
            removeTaskByUrl(DownloadManager2.this, downloadFileBean.tag);
            // The error message is written into savePath so that the saved record carries it.
            downloadFileBean.savePath = msg;
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{-87, -4, -74, -10, -83, -4}, new byte[]{-37, -103}));
        }

        @Override
        public void onQueued(VSDownloadFileBean downloadFileBean) {
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{88, 118, 74, 112, 95}, new byte[]{43, 2}));
        }

    }

}

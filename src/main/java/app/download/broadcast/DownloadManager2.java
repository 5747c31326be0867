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

    private static volatile DownloadManager2 instance;


    private static final String EMPTY_STRING = "";

    private ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    private Context context;
    private BroadcastListener listener;

    public static Context getContext(DownloadManager2 downloadQueue) {
        return downloadQueue.context;
    }

    private DownloadManager2() {
        this.listener = new BroadcastListener();
        context = App.getAppInstance();
    }

    public static DownloadManager2 getInstance() {
        synchronized (DownloadManager2.class) {
            if (instance == null) {

                instance = new DownloadManager2();
            }
        }
        return instance;
    }

    private synchronized void cancelDownload(VSDownloadFileBean fileBean) {
        try {
            DownloadTask task = tasks.remove(fileBean.tag);
            TaskQueue.getInstance().remove(task);
            if (task != null)
                task.pause();
            listener.onFailed(fileBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void cancelAll() {
        if (tasks != null) {
            Iterator<Map.Entry<String, DownloadTask>> it = tasks.entrySet().iterator();
            TaskQueue.getInstance().clear();
            while (it.hasNext()) {
                Map.Entry<String, DownloadTask> entry = it.next();
                DownloadTask task = entry.getValue();
                if (task != null) {
                    task.pause();
                    listener.onFailed(task.getFileBean());
                }
            }
            tasks.clear();
        }
    }

    private synchronized void pauseDownload(VSDownloadFileBean fileBean) {
        try {
            DownloadTask task = tasks.remove(fileBean.tag);
            TaskQueue.getInstance().remove(task);
            if (task != null)
                task.cancel();
            listener.onUpdated(fileBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void removeTask(String url) {
        tasks.remove(url);
    }

    public static void removeTaskByUrl(DownloadManager2 downloadQueue, String url) {
        downloadQueue.removeTask(url);
    }


    /**
     * 接受到下载任务
     */

    public void handleIntent(Intent intent) {
        String actionStart = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(actionStart)) {
            cancelAll();
        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(actionStart)) {
            cancelDownload((VSDownloadFileBean) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(actionStart)) {
            pauseDownload((VSDownloadFileBean) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(actionStart)) {
            try {
                VSDownloadFileBean fileBean = (VSDownloadFileBean) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (fileBean != null) {
                    String url = fileBean.tag;
                    if (!tasks.containsKey(url)) {
                        VSDownloadFileBean localBean = DownloadManager.getInstance().getLocalBean(url);
                        if (!fileBean.url.equals(localBean.url) && localBean.file != null) { // url不相同 把本地缓存的文件删除
                            localBean.file.delete();
                        }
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

    public class BroadcastListener implements DownloadListener {

        private BroadcastListener() {
        }

        @Override
        public void onAdded(VSDownloadFileBean downloadFileBean) {
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onRemoved(VSDownloadFileBean downloadFileBean) {
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onUpdated(VSDownloadFileBean downloadFileBean) {
            removeTaskByUrl(DownloadManager2.this, downloadFileBean.tag);
            downloadFileBean.file.delete();
            DownloadDao.deleteByPackage(downloadFileBean.tag);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onCompleted(VSDownloadFileBean downloadFileBean) {
            removeTaskByUrl(DownloadManager2.this, downloadFileBean.tag);
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onFailed(VSDownloadFileBean downloadFileBean) {
            removeTaskByUrl(DownloadManager2.this, downloadFileBean.tag);
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onError(VSDownloadFileBean downloadFileBean, String msg) {
            removeTaskByUrl(DownloadManager2.this, downloadFileBean.tag);
            downloadFileBean.savePath = msg;
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onPaused(VSDownloadFileBean downloadFileBean) {
            DownloadDao.saveBean(downloadFileBean);
            DownloadEventReceiver.sendDownloadAction(getContext(DownloadManager2.this),
                    downloadFileBean, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

    }

}

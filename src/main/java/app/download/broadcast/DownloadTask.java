/*
 * Runs one file download as a prioritized task. execute opens an HTTP connection that carries the
 * current file length in a request header, streams the body into the file through RandomAccessFile
 * and reports each stage through its own listener methods, which forward to the listener given at
 * construction. pause and cancel only change state, and the read loop checks state between buffers
 * to decide whether to end with onPaused, onCanceled or onCompleted. Network failures go through
 * retryIfAllowed, which calls execute again, so the two methods recurse until a retry succeeds or
 * the retry window closes.
 */
package app.download.broadcast;

import android.content.Context;
import android.os.Environment;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import app.StringDecoder;
import app.util.FileUtils;
import app.util.NetworkHelper;
import app.util.StorageUtils;

/**
 * Downloads a file from a URL
 */
public class DownloadTask extends PriorityTask implements
        DownloadListener {

    private static final String TAG = DownloadTask.class.getSimpleName();
    // 等待距离第一次发起地时间不能大于50秒
    private static final int TIMEOUT_MS = 1000 * 60;
    // 下次发起请求时间间隔大于10秒中
    private static final int MIN_INTERVAL_MS = 10 * 1000;

    /**
     * The constructor sets state 1, pause sets 2 and cancel sets 3. execute only proceeds while
     * the state is 1.
     */
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_CANCEL = 3;
    private static final int STATE_FAILED = 4;
    public Context context;
    public DownloadListener listener;
    public VSDownloadFileBean fileBean;
    public int state;

    /**
     * A value of zero means no retry has happened yet. The first retry sets both fields:
     * firstAttemptTime opens the retry window and lastAttemptTime spaces the retries apart.
     */
    private long firstAttemptTime;
    private long lastAttemptTime;

    /**
     * onQueued fires from the constructor, so the listener sees the bean as queued as soon as the
     * task exists.
     */
    public DownloadTask(Context context, VSDownloadFileBean fileBean, DownloadListener listener) {
        this.context = context;
        this.fileBean = fileBean;
        this.listener = listener;
        // 初始化网络失败的尝试时间为0
        this.firstAttemptTime = 0;
        // 设置为正在运行
        this.state = STATE_RUNNING;
        // 初始为暂停状态
        onQueued(fileBean);
    }

    /**
     * Returns false without retrying when no network is connected. Worked example: the first
     * failure at t=0 sets both times and retries at once. A failure at t=3000 sleeps 7000 ms
     * before retrying. Once more than 50000 ms (TIMEOUT_MS 60000 minus 10000) have passed since
     * the first retry, it returns false and the caller reports an error.
     */
    private boolean retryIfAllowed() throws Exception {
        // 网络可用时
        if (!NetworkHelper.getInstance().hasConnectedNetworkByName()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // 设置首次尝试时间
        if (firstAttemptTime == 0) {
            // 没有失败的情况下设置第一次尝试时间和上一次尝试时间
            firstAttemptTime = now;
            lastAttemptTime = now;
            return execute();
        } else {
            // 已经尝试的话,当尝试的时间还未超时
            if (now - firstAttemptTime <= TIMEOUT_MS - 10000) {
                // 与上次时间间隔大于最小时间间隔
                long timeSinceLast = now - lastAttemptTime;
                if (timeSinceLast < MIN_INTERVAL_MS) {
                    // 与上次时间间隔小于规定时间时等待
                    Thread.sleep(MIN_INTERVAL_MS - timeSinceLast);
                }
                // 设置上次尝试时间
                lastAttemptTime = System.currentTimeMillis();
                // 再次尝试
                return execute();
            }
        }
        // 超时的话就返回失败
        return false;
    }

    private boolean isRunning() {
        return STATE_RUNNING == state;
    }

    public void pause() {
        state = STATE_PAUSE;
    }

    @Override
    public void onProgress(VSDownloadFileBean bean) {
        if (listener != null) {
            listener.onProgress(bean);
        }
    }

    @Override
    public boolean execute() throws Exception {
        // A task paused or canceled before it starts returns false without firing any callback.
        if (!isRunning()) {
            return false;
        }
        onStarted(fileBean);
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        RandomAccessFile raf = null;
        long lastMillis = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        try {
            // A file longer than fileSize is deleted to start over. An equal length counts as done
            // without any network call. A shorter file is kept so the download can resume.
            // Exceptions here are only logged.
            if (fileBean.fileSize < fileBean.file.length()) {
                fileBean.file.delete();
            } else if (fileBean.fileSize == fileBean.file.length()) {
                onCompleted(fileBean);
                return true;
            }
        } catch (Exception x) {
            x.printStackTrace();
        }


        File file = fileBean.file;
        try {
            long availableSpace = StorageUtils.getAvailableSpace(context);
            // Free space must exceed the bytes still missing. For example, fileSize 100 MB with 40
            // MB on disk needs more than 60 MB free, otherwise onError fires and execute returns
            // false.
            if (availableSpace <= (fileBean.fileSize - fileBean.file.length())) {
                onError(fileBean, StringDecoder.decode(new byte[]{-99, -67, -89, -14, -74, -68, -68, -89, -76, -70, -13, -95, -89, -67, -95, -77, -76, -73, -13, -95, -93, -77, -80, -73}, new byte[]{-45, -46}));
                return false;
            }
            URL url = new URL(fileBean.url.replaceAll(" ", StringDecoder.decode(new byte[]{-67, 93, -88}, new byte[]{-104, 111})));
            connection = (HttpURLConnection) url.openConnection();
            // setFollowRedirects is static, so it changes redirect handling for every
            // HttpURLConnection in the process.
            HttpURLConnection.setFollowRedirects(true);
            // A timeout on connect or read throws into the catch below, which may retry.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(12000);
            connection.setRequestMethod(StringDecoder.decode(new byte[]{-73, 117, -92}, new byte[]{-16, 48}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{-6, 55, -40, 49, -53, 32}, new byte[]{-69, 84}), StringDecoder.decode(new byte[]{-48, -28, -48}, new byte[]{-6, -53}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{25, 91, 59, 93, 40, 76, 117, 116, 57, 86, 63, 77, 57, 95, 61}, new byte[]{88, 56}), StringDecoder.decode(new byte[]{-112, -80, -57, -101, -92}, new byte[]{-22, -40}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{59, -2, 15, -2, 27, -2, 27}, new byte[]{105, -101}), fileBean.url);
            connection.setRequestProperty(StringDecoder.decode(new byte[]{-61, 51, -31, 41, -13, 62, -12}, new byte[]{-128, 91}), StringDecoder.decode(new byte[]{51, 111, 32, 22, 94}, new byte[]{102, 59}));
            // The current file length is built into this header value at request time.
            connection.setRequestProperty(StringDecoder.decode(new byte[]{-13, 13, -49, 11, -60}, new byte[]{-95, 108}), StringDecoder.decode(new byte[]{27, -10, 13, -22, 10, -78}, new byte[]{121, -113}) + fileBean.file.length() + StringDecoder.decode(new byte[]{22}, new byte[]{59, -63}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{86, 23, 116, 17, 103, 0, 58, 49, 121, 23, 120, 16, 126, 26, 112}, new byte[]{23, 116}), StringDecoder.decode(new byte[]{116, -44, 120, -34, 105, -39, 105, -55}, new byte[]{29, -80}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{38, 125, 11, 124, 0, 113, 17, 123, 10, 124}, new byte[]{101, 18}), StringDecoder.decode(new byte[]{53, -18, 27, -5, 83, -54, 18, -30, 8, -18}, new byte[]{126, -117}));
            inputStream = connection.getInputStream();
            // onStarted fires a second time once the response stream is open.
            onStarted(fileBean);
            byte[] buffer = new byte[1024 * 16];
            int offset = 0;
            // 创建一个用于sdcard文件操作的句柄
            raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{71, -93}, new byte[]{53, -44}));
            // 服务器不支持断点续传时从头写入
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                // Only an HTTP 206 reply keeps the existing bytes. Any other code truncates the
                // file, so the seek below, which reads file.length() again, lands at offset 0.
                raf.setLength(0);
            }
            // 将指针移到已下载部分的末尾
            raf.seek(fileBean.file.length());
            lastMillis = System.currentTimeMillis();
            // isRunning is checked before each read and again after it, so a pause or cancel
            // during a blocking read stops before that buffer is written.
            while (isRunning() && (offset = inputStream.read(buffer, 0, buffer.length)) != -1) {
                // 如果已经停止了就不继续进行读文件了
                if (!isRunning()) {
                    break;
                }
                raf.write(buffer, 0, offset);
                // Progress is throttled: a chunk under 750 ms after the last report is skipped
                // unless the file has reached fileSize. For example, chunks at 100 and 400 ms are
                // skipped and one at 800 ms is reported.
                currentTime = System.currentTimeMillis();
                // 超过此时间则更新
                if (currentTime - lastMillis < 750L) {
                    // 还不到750毫秒,出了更新进度外则不更新
                    // 除此之外的情况更新
                    if (fileBean.file.length() < fileBean.fileSize) {
                        continue;
                    }
                }
                onProgress(fileBean);
                lastMillis = currentTime;
            }
            // 读完后进行状态切换
            if (STATE_PAUSE == state) {
                // 暂停状态
                onPaused(fileBean);
            } else if (STATE_CANCEL == state) {
                // 取消状态
                onCanceled(fileBean);
            } else if (STATE_RUNNING == state) {
                final File chmod = new File(Environment.getExternalStorageDirectory(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                try {
                    // Handles are closed and nulled before onCompleted, so listeners get a closed
                    // file and the finally block has nothing left to close.
                    raf.close();
                    inputStream.close();
                    connection.disconnect();
                    inputStream = null;
                    connection = null;
                    raf = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // 运行状态下,正常读完后跟是个任务为成功
                Thread.sleep(200L);
                onCompleted(fileBean);
            }
            // Pause, cancel and completion all return true, so the return value does not tell them
            // apart.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Resources are closed before any retry, so the nested execute opens fresh ones.
            try {
                if (raf != null) {
                    raf.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // 运行状态下,网络错误逻辑
            Thread.sleep(200L);
            // When a nested execute finally gives up, it reports its own error and still returns
            // true. This call then returns true without a second onError.
            if (NetworkHelper.getInstance().isConnected() && retryIfAllowed()) {
                return true;
            }
            onError(fileBean,
                    StringDecoder.decode(new byte[]{69, 125, 118, 124, 109, 125, 96, 118, 33, 116, 96, 123, 109, 119, 101}, new byte[]{1, 18}));
            // This returns true even after onError, matching the other paths that end the task.
            return true;
        } finally {
            // Closes whatever the paths above left open. closeQuietly receives null on the
            // completed path.
            FileUtils.closeQuietly(raf);
            FileUtils.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onStarted(VSDownloadFileBean bean) {
        if (listener != null) {
            listener.onStarted(bean);
        }
    }

    /**
     * Like pause, this only changes state. The running loop notices at the next buffer and then
     * calls onCanceled.
     */
    public void cancel() {
        state = STATE_CANCEL;
    }

    public VSDownloadFileBean getFileBean() {
        return fileBean;
    }

    @Override
    public void onCanceled(VSDownloadFileBean bean) {
        if (listener != null)
            listener.onCanceled(bean);
    }

    @Override
    public void onCompleted(VSDownloadFileBean bean) {
        if (listener != null) {
            listener.onCompleted(bean);
        }
    }

    @Override
    public void onPaused(VSDownloadFileBean bean) {
        if (listener != null) {
            listener.onPaused(bean);
        }
    }

    @Override
    public void onError(VSDownloadFileBean bean, String message) {
        if (listener != null) {
            listener.onError(bean, message);
        }
    }

    @Override
    public void onQueued(VSDownloadFileBean bean) {
        if (listener != null) {
            listener.onQueued(bean);
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }
}

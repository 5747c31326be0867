/*
 * Uploads a list of local files one at a time to cloud storage and reports progress, per-file
 * results and completion to an UploadCallback. start() chooses a path: it finishes at once when
 * uploads are bypassed, when there are no paths, or when every path begins with one of two decoded
 * prefixes. Otherwise it fetches an upload credential through SessionStore, then chains
 * uploadFileAt, uploadFile and the SDK completion handler, index by index, until the list is
 * exhausted. Progress comes from two sources sharing progressPercent and uploadedBytes: the SDK
 * progress handler, and a CountDownTimer that simulates advance up to 95%. notifyError and
 * notifyComplete stop that timer.
 */
package app.upload.batch;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.ralrivia.danke.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.StringDecoder;
import app.tool.paging.ApiResponse;
import app.tool.upload.UploadCredential;
import app.net.request.CallbackDispatcher;
import app.config.SessionStore;
import app.util.DigestUtils;

import org.json.JSONObject;

public class BatchUploader<T> {
    public Context context;
    public List<String> filePaths;
    /**
     * Maps each input path to its result string; getResultUrls reads it in filePaths order, so
     * entries missing here are left out of that list.
     */
    public HashMap<String, String> resultUrls = new HashMap<>();
    /**
     * Maps each input path to the storage key it was stored under, or to the path itself for
     * passthrough paths.
     */
    public HashMap<String, String> uploadedKeys = new HashMap<>();
    public UploadCallback<T> listener;
    /**
     * Holds only the key of the most recently completed upload; earlier keys stay in uploadedKeys.
     */
    public String uploadedKey;
    public String urlPrefix;
    private static final String emptyValue = "";
    public String uploadToken;
    /**
     * Read by the SDK through the UpCancellationSignal built in uploadFile; reset by start().
     */
    private boolean cancelled = false;
    public String keyPrefix;
    private long totalSize;                           // 所有文件总大小
    private long uploadedBytes;                       // 已上传总字节
    /**
     * Shared by the SDK progress handler and the simulated timer, so the listener only sees a
     * value once it beats whichever source got there first.
     */
    private int progressPercent = 0;
    private CountDownTimer progressTimer;
    public boolean bypassUpload;                      // 跳过云端上传，直接返回路径

    /**
     * 计算所有本地文件的总大小
     */
    private void computeTotalSize() {
        // Adds to totalSize instead of assigning it. Paths with either of the two prefixes are
        // skipped, matching uploadFile, which passes those through without reading a file.
        if (filePaths != null && !filePaths.isEmpty()) {
            for (String path : filePaths) {
                if (!path.startsWith(StringDecoder.decode(new byte[]{43, -35, 55, -39, 121, -122, 108}, new byte[]{67, -87}))
                        && !path.startsWith(StringDecoder.decode(new byte[]{-63, -43, -35, -47, -38, -101, -122, -114}, new byte[]{-87, -95}))) {
                    totalSize += new File(path).length();
                }
            }
        }
    }

    public boolean isAvailable() {
        // Returns true unconditionally.
        return true;
    }

    public void setListener(UploadCallback<T> listener) {
        this.listener = listener;
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void notifyError(final String msg) {
        // The timer is stopped before the listener runs, so no simulated progress arrives after an
        // error.
        stopProgressTimer();
        if (listener != null) {
            listener.onError(msg);
        }
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void notifySuccess(T t) {
        if (listener != null) {
            listener.onSuccess(t);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void notifyComplete() {
        // Stopping the timer first keeps simulated ticks from being reported after onComplete.
        stopProgressTimer();
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * 向 listener 报告整体上传进度
     *
     * @param filePath          当前进度所属文件（尚未使用）
     * @param currentUploadSize 当前已上传总字节数
     */
    private void notifyProgress(String filePath, long currentUploadSize) {
        if (listener != null) {
            // uploadedBytes is updated only when a listener is set; uploadFile reads it as the
            // starting offset of the next file.
            this.uploadedBytes = currentUploadSize;
            listener.onUploadProgress(totalSize, currentUploadSize);
        }
    }

    // ========== 以下为文件上传核心逻辑 ==========

    /**
     * 上传指定索引处的文件
     */
    private void uploadFile(final String filePath, final int index) {
        // A path with either prefix is treated as already remote: it becomes its own URL and key,
        // the count is reported, and the chain moves on with no network call.
        if (filePath.startsWith(StringDecoder.decode(new byte[]{43, -35, 55, -39, 121, -122, 108}, new byte[]{67, -87}))
                || filePath.startsWith(StringDecoder.decode(new byte[]{-63, -43, -35, -47, -38, -101, -122, -114}, new byte[]{-87, -95}))) {
            resultUrls.put(filePath, filePath);
            uploadedKeys.put(filePath, filePath);
            notifyListenerCount(resultUrls.size());
            uploadFileAt(index + 1);
            return;
        }
        try {
            // Snapshot of bytes reported so far. For example, baseBytes 2000 and fileBytes 1000
            // with percent 0.4 give an estimate of 2400.
            final long baseBytes = uploadedBytes; // 本文件开始前的累计已上传字节
            final long fileBytes = new File(filePath).length();
            // Reset so the new file's progress starts again from zero for both the SDK handler and
            // the timer.
            progressPercent = 0;
            UploadOptions uploadOptions = new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            int progress = (int) (percent * 100);
                            // When the SDK itself reaches 95%, the simulated timer is stopped and
                            // progressPercent is cleared, so the SDK's later values pass the check
                            // below.
                            if (progress == 95) {
                                stopProgressTimer();
                                progressPercent = 0;
                            }
                            // SDK values at or below the current percent are ignored. If the timer
                            // stands at 30, an SDK 20 is dropped and an SDK 35 is reported.
                            if (progress > progressPercent) {
                                progressPercent = progress;
                                long estimated = baseBytes + (long) (percent * fileBytes);
                                notifyProgress(filePath, estimated);
                            }
                        }
                    },
                    new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return cancelled;
                        }
                    }
            );
            // The recorder stores resumable-upload state in the directory returned by
            // FilePathHelper.getFilePath(context).
            FileRecorder fileRecorder = new FileRecorder(FilePathHelper.getFilePath(context));
            File file = new File(filePath);
            System.currentTimeMillis();
            // The storage key is keyPrefix plus the file's content hash, and the key generator
            // returns the same hash. Identical contents therefore map to the same key and the same
            // resume record.
            final String fileHash = DigestUtils.hashFile(file);
            String newkey = keyPrefix + fileHash;
            KeyGenerator keyGen = new KeyGenerator() {
                public String gen(String key, File file) {
                    return fileHash;
                }
            };
            // Upload host and HTTPS use come from app resources, not from the fetched credential.
            Configuration cfg = new Configuration.Builder()
                    .recorder(fileRecorder, keyGen)
                    .zone(new FixedZone(new String[]{context.getString(R.string.upload_host)}))
                    .useHttps(context.getResources().getBoolean(R.bool.upload_https))
                    .build();
            UploadManager uploadManager = new UploadManager(cfg);
            // put returns at once; the completion handler below decides whether to report an error
            // or continue with the next index.
            uploadManager.put(file, newkey, uploadToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // A null info and the final else report the same message. Only the OK
                            // branch continues the chain, so any failure stops all remaining
                            // files.
                            if (null == info) {
                                notifyError(StringDecoder.decode(new byte[]{-8, 125, -63, 98, -52, 105, -115, 107, -52, 100, -63, 104, -55}, new byte[]{-83, 13}));
                            } else if (-6 == info.statusCode) {
                                notifyError(StringDecoder.decode(new byte[]{-81, -39, -98, -111, -117, -40, -104, -59, -114, -61, -98, -111, -110, -62, -37, -44, -106, -63, -113, -56}, new byte[]{-5, -79}));
                            } else if (-5 == info.statusCode) {
                                notifyError(StringDecoder.decode(new byte[]{-20, -15, -35, -71, -51, -23, -44, -10, -39, -3, -104, -6, -54, -4, -36, -4, -42, -19, -47, -8, -44, -71, -47, -22, -104, -16, -42, -17, -39, -11, -47, -3}, new byte[]{-72, -103}));
                            } else if (-4 == info.statusCode) {
                                notifyError(StringDecoder.decode(new byte[]{51, 123, 12, 116, 22, 124, 30, 53, 15, 101, 22, 122, 27, 113, 90, 103, 31, 100, 15, 112, 9, 97}, new byte[]{122, 21}));
                            } else if (-3 == info.statusCode) {
                                notifyError(StringDecoder.decode(new byte[]{47, 5, 30, 77, 11, 4, 24, 25, 14, 31, 30, 77, 24, 12, 21, 74, 15, 77, 25, 8, 91, 31, 30, 12, 31}, new byte[]{123, 109}));
                            } else if (-2 == info.statusCode) {
                                // Status -2 is reported with an empty message.
                                notifyError(emptyValue);
                            } else if (info.isNetworkBroken()) {
                                notifyError(StringDecoder.decode(new byte[]{-51, 51, -93, 50, -26, 40, -12, 51, -15, 55, -81, 124, -9, 46, -6, 124, -30, 59, -30, 53, -19}, new byte[]{-125, 92}));
                            } else if (info.isServerError()) {
                                notifyError(StringDecoder.decode(new byte[]{94, 47, 103, 48, 106, 59, 43, 44, 110, 45, 125, 58, 121, 127, 110, 45, 121, 48, 121, 115, 43, 43, 121, 38, 43, 62, 108, 62, 98, 49, 43, 51, 106, 43, 110, 45}, new byte[]{11, 95}));
                            } else if (info.isNotQiniu()) {
                                notifyError(StringDecoder.decode(new byte[]{11, 122, 50, 101, 63, 110, 126, 121, 59, 120, 40, 111, 44, 42, 43, 100, 44, 111, 63, 105, 54, 107, 60, 102, 59}, new byte[]{94, 10}));
                            } else if (info.isOK()) {
                                // On success the result is urlPrefix plus key when a prefix
                                // exists. For example, prefix "p/" and key "k1" give "p/k1"; with
                                // no prefix it is just the key.
                                uploadedKey = key;
                                uploadedKeys.put(filePath, key);
                                String resultUrl;
                                if (!TextUtils.isEmpty(urlPrefix)) {
                                    resultUrl = urlPrefix + key;
                                } else {
                                    resultUrl = key;
                                }
                                resultUrls.put(filePath, resultUrl);
                                notifyListenerCount(resultUrls.size());
                                // Continuing only from here keeps uploads strictly sequential:
                                // file n+1 starts after file n completes.
                                uploadFileAt(index + 1);
                            } else {
                                notifyError(StringDecoder.decode(new byte[]{-8, 125, -63, 98, -52, 105, -115, 107, -52, 100, -63, 104, -55}, new byte[]{-83, 13}));
                            }
                        }
                    }, uploadOptions);
            // Any timer left from the previous file is cancelled before a new one is created.
            stopProgressTimer();
            // 模拟进度：每 100ms 前进 1%，到 95% 时停止
            progressTimer = new CountDownTimer(60 * 1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    progressPercent++;
                    // With baseBytes 0 and fileBytes 2000, tick 10 reports 0 + 0.10 × 2000 = 200.
                    long estimated = baseBytes + (long) ((progressPercent / 100.0) * fileBytes);
                    notifyProgress(filePath, estimated);
                    // The timer cancels itself at 95%, leaving the last 5% to real SDK progress.
                    if (progressPercent == 95 && progressTimer != null) {
                        progressTimer.cancel();
                        progressTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            progressTimer.start();
        } catch (Exception e) {
            // Any exception while preparing the upload, such as hashing or configuration, reports
            // an empty message and ends the chain.
            e.printStackTrace();
            notifyError(emptyValue);
        }
    }

    /**
     * Returns true as soon as one path lacks both prefixes; an empty or null list yields false.
     */
    private boolean hasLocalFiles() {
        if (filePaths != null && !filePaths.isEmpty()) {
            for (String path : filePaths) {
                if (!path.startsWith(StringDecoder.decode(new byte[]{43, -35, 55, -39, 121, -122, 108}, new byte[]{67, -87}))
                        && !path.startsWith(StringDecoder.decode(new byte[]{-63, -43, -35, -47, -38, -101, -122, -114}, new byte[]{-87, -95}))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void fetchUploadToken() {
        SessionStore sessionStore = new SessionStore();
        // The credential's token, key prefix and domain are stored before uploadFileAt(0), because
        // uploadFile and the success branch read them.
        sessionStore.setCallback(new CallbackDispatcher<UploadCredential>() {
            @Override
            public void onSuccess(ApiResponse<UploadCredential> bean) {
                uploadToken = bean.results.uploadToken;
                keyPrefix = bean.results.keyPrefix;
                urlPrefix = bean.results.domain;
                uploadFileAt(0);
            }

            @Override
            public void onFailure(ApiResponse<UploadCredential> bean) {
                // A failed credential request reports the response message and no file is
                // uploaded.
                notifyError(bean.message);
            }
        });
        sessionStore.load();
    }

    private void notifyListenerCount(final int count) {
        if (listener != null) {
            // Total is the full list size, including passthrough paths, which are also counted in
            // resultUrls.
            int total = this.filePaths != null ? this.filePaths.size() : 0;
            listener.onProgress(count, total);
        }
    }

    private void uploadFileAt(final int index) {
        // Requires filePaths to be non-null; it is only reached after start() has checked that.
        // Running past the last index is the normal finish.
        if (index >= filePaths.size()) {
            notifyComplete();
            onAllDone();
            return;
        }
        uploadFile(filePaths.get(index), index);
    }

    // ========== 公共获取上传结果 ==========

    public List<String> getResultUrls() {
        // Returns null when no paths were set. With bypassUpload it returns the same list that was
        // passed to setFilePaths.
        if (filePaths == null) {
            return null;
        }
        if (bypassUpload) {
            return filePaths;
        }
        List<String> result = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            // Paths without a stored result are skipped, so after a failure the list is shorter
            // than filePaths.
            if (resultUrls.containsKey(filePaths.get(i))) {
                String url = resultUrls.get(filePaths.get(i));
                if (url.startsWith(StringDecoder.decode(new byte[]{43, -35, 55, -39, 121, -122, 108}, new byte[]{67, -87}))
                        || url.startsWith(StringDecoder.decode(new byte[]{-63, -43, -35, -47, -38, -101, -122, -114}, new byte[]{-87, -95}))) {
                    int slashIndex = url.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (slashIndex != -1) {
                        url = url.substring(slashIndex + StringDecoder.decode(new byte[]{}, new byte[]{}).length());
                    }
                } else if (!TextUtils.isEmpty(urlPrefix)) {
                    String fullPrefix = urlPrefix + StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (url.startsWith(fullPrefix)) {
                        url = url.substring(fullPrefix.length());
                    }
                }
                result.add(url);
            }
        }
        return result;
    }

    // ========== 公共控制方法 ==========

    public void start() {
        // cancelled and uploadedBytes are reset, while totalSize and the result maps are not.
        cancelled = false;
        uploadedBytes = 0;
        // Bypass is checked before the path list, so it completes even when filePaths is null.
        if (bypassUpload) {
            notifyComplete();
            onAllDone();
            return;
        }
        if (filePaths != null && !filePaths.isEmpty()) {
            computeTotalSize(); // 计算总大小，用于进度
            // When every path has a prefix, each is recorded as its own result and the batch
            // completes without fetching a credential or calling onStart.
            if (!hasLocalFiles()) {
                if (filePaths != null && !filePaths.isEmpty()) {
                    for (String path : filePaths) {
                        resultUrls.put(path, path);
                        uploadedKeys.put(path, path);
                    }
                }
                notifyComplete();
                onAllDone();
                return;
            }
            // onStart fires before the credential request, so listeners see it even if that
            // request fails.
            notifyStart();
            fetchUploadToken();
        } else {
            notifyComplete();
            onAllDone();
        }
    }

    public void cancel() {
        // Only sets the flag the SDK polls and stops the timer; the listener is not notified here.
        cancelled = true;
        stopProgressTimer();
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Empty hook called right after notifyComplete on every completion path; a subclass can
     * override it.
     */
    public void onAllDone() {
    }
}

package app.upload.batch;

/**
 * Has a single method, so it can be implemented with a lambda.
 */
public interface UploadProgressListener {

    /**
     * @param progress      当前上传的进度
     * @param total         上传的文件的总大小
     * @param done          上传是否结束
     */
    void onProgress(long progress, long total, final boolean done);
}

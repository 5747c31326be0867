package app.upload.batch;

/**
 * Every hook is an empty no-op, so subclasses override only the events they care about.
 */
public class UploadCallback<T> {

    /**
     * 开始
     */
    public void onStart() {
    }

    /**
     * 成功
     */
    public void onSuccess(T t) {

    }

    /**
     * 失败
     */
    public void onError(final String errMsg) {

    }

    /**
     * 结束
     */
    public void onComplete() {

    }

    /**
     * 更新进度
     * @param totalSize 文件总大小
     * @param uploadSize 已经上传的文件大小
     */

    public void onUploadProgress(long totalSize, long uploadSize) {

    }

    /**
     * 更新进度
     * @param hasUploaded
     * @param total
     */

    public void onProgress(int hasUploaded, int total) {

    }
}

/*
 * Receives progress counts and finish signals, and is polled for cancellation.
 */
package app.net.request;

public abstract interface ProgressListener {
    public abstract void onProgress(long current, long total, boolean isFinish);

    public abstract void onFinish();

    public abstract boolean isCancelled();
}

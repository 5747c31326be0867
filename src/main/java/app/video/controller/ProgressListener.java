/*
 * Callback pair that reports playback position against duration and signals a finished seek.
 */
package app.video.controller;

/**
 * 进度监听
 *
 */
public interface ProgressListener {
    void onProgressUpdate(int current, int duration);

    void onSeekFinished();
}

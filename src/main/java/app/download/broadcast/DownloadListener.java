/*
 * Callbacks for each download lifecycle event, each given the affected bean; onError also receives
 * an error message string.
 */
package app.download.broadcast;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

public interface DownloadListener {

	void onProgress(VSDownloadFileBean downloadFileBean);

	void onStarted(VSDownloadFileBean downloadFileBean);

	void onCanceled(VSDownloadFileBean downloadFileBean);

	void onCompleted(VSDownloadFileBean downloadFileBean);

	void onPaused(VSDownloadFileBean downloadFileBean);

	void onError(VSDownloadFileBean downloadFileBean, final String error);

	void onQueued(VSDownloadFileBean downloadFileBean);
}

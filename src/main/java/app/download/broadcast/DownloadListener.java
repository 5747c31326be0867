package app.download.broadcast;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

public interface DownloadListener {

	void onAdded(VSDownloadFileBean downloadFileBean);

	void onRemoved(VSDownloadFileBean downloadFileBean);

	void onUpdated(VSDownloadFileBean downloadFileBean);

	void onCompleted(VSDownloadFileBean downloadFileBean);

	void onFailed(VSDownloadFileBean downloadFileBean);

	void onError(VSDownloadFileBean downloadFileBean, final String error);

	void onPaused(VSDownloadFileBean downloadFileBean);
}

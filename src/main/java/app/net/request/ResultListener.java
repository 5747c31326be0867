/*
 * Request lifecycle listener: CallbackDispatcher calls onStart, then onFailure or onSuccess, then
 * onComplete.
 */
package app.net.request;

import app.tool.paging.ApiResponse;

public abstract interface ResultListener<T> {
	public abstract void onStart();

	public abstract void onFailure(ApiResponse<T> result);

	public abstract void onSuccess(ApiResponse<T> result);
	public abstract void onComplete(ApiResponse<T> result);
}

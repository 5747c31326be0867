/*
 * Static helpers deliver onStart, or onFailure or onSuccess followed by onComplete, to a
 * ResultListener. With isPost false the listener runs on the calling thread; otherwise it runs
 * directly when already on the main looper, and is posted through the App instance when not. A
 * null callback is ignored. The class itself is also a listener that does nothing except record
 * when it started.
 */
package app.net.request;

import android.os.Looper;

import com.ralrivia.cctool.app.App;
import app.tool.paging.ApiResponse;
import app.StringDecoder;

public class CallbackDispatcher<T> implements ResultListener<T>{

	/**
	 * Milliseconds since the epoch, set by onStart.
	 */
	public long startTime;

	public static <T> void dispatchFailure(final ResultListener<T> callback, final ApiResponse<T> result) {
		dispatchFailure(callback, result, true);
	}

	public static <T> void dispatchFailure(final ResultListener<T> callback, final ApiResponse<T> result,
			boolean isPost) {
		if (!isPost) {
			if (callback != null) {
				callback.onFailure(result);
				callback.onComplete(result);
			}
			return;
		}

		Looper curLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		// A thread without a looper gets null from myLooper, which never equals the main looper,
		// so the call is posted.
		if (curLooper == mainLooper) {
			if (callback != null) {
				callback.onFailure(result);
				callback.onComplete(result);
			}

		} else {
			App.getAppInstance().post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						try {
							callback.onFailure(result);
							callback.onComplete(result);
						} catch (Exception e) {
							e.printStackTrace();
							ApiResponse<T> t = new ApiResponse<T>();
							t.resultCode = -2;
							byte[] encoded = new byte[0];
							byte[] key = new byte[0];
							t.message = StringDecoder.decode(encoded,key);
							dispatchSuccess(callback, t);

						}
					}
				}
			});

		}
	}

	public static <T> void dispatchSuccess(final ResultListener<T> callback, final ApiResponse<T> result) {
		dispatchSuccess(callback, result, true);
	}

	public static <T> void dispatchSuccess(final ResultListener<T> callback, final ApiResponse<T> result,
			boolean isPost) {

		if (!isPost) {
			if (callback != null) {
				callback.onSuccess(result);
				callback.onComplete(result);
			}
			return;
		}

		Looper curLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		if (curLooper == mainLooper) {
			if (callback != null) {
				callback.onSuccess(result);
				callback.onComplete(result);
			}

		} else {
			// Unlike the failure path, exceptions thrown by the listener here are not caught
			// inside the posted runnable.
			App.getAppInstance().post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onSuccess(result);
						callback.onComplete(result);
					}

				}
			});

		}
	}

	public static <T> void dispatchStart(final ResultListener<T> callback) {
		dispatchStart(callback, true);
	}

	public static <T> void dispatchStart(final ResultListener<T> callback, boolean isPost) {
		if (!isPost) {
			if (callback != null) {
				callback.onStart();
			}
			return;
		}

		Looper curLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		if (curLooper == mainLooper) {
			if (callback != null) {
				callback.onStart();
			}

		} else {
			App.getAppInstance().post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onStart();
					}
				}
			});

		}
	}

	@Override
	public void onStart() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onFailure(ApiResponse<T> result) {

	}

	@Override
	public void onSuccess(ApiResponse<T> result) {

	}

	@Override
	public void onComplete(ApiResponse<T> result) {

	}
}

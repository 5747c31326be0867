package app.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrivia.cctool.app.App;


/**
 * <p>
 * 单例模式
 * </p>
 */

public class ToastUtils {

    private volatile static ToastUtils instance;//单例模式
    private Toast toast = null;
    private Application application;
    private android.os.Handler handler;

    private ToastUtils() {
        toast = null;
        application = App.getAppInstance();
        handler = new android.os.Handler(Looper.getMainLooper());
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (null == instance) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Toast-短时间
     *
     * @param message 消息
     */
    public void showShort(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Toast-短时间
     *
     * @param message 消息
     */
    public void showShortPosted(String message) {
        postToast(message, Toast.LENGTH_SHORT, 0);
    }

    /**
     * Toast-短时间
     *
     * @param resId 资源
     */
    public void showShort(int resId) {
        String resString = application.getString(resId);
        showToast(resString, Toast.LENGTH_SHORT);
    }

    /**
     * 短显示Toast
     *
     * @param resId resId
     */
    public void showShortPosted(int resId) {
        String resString = application.getString(resId);
        postToast(resString, Toast.LENGTH_SHORT, 0);
    }

    /**
     * Toast-长时间
     *
     * @param message 消息
     */
    public void showLong(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * Toast-长时间
     *
     * @param resId resId
     */
    public void showLong(int resId) {
        String resString = application.getString(resId);
        showToast(resString, Toast.LENGTH_LONG);
    }

    /**
     * Toast-长时间
     *
     * @param resId resId
     * @param args  格式化参数
     */
    public void showLong(int resId, Object... args) {
        String msg = application.getString(resId, args);
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * 使用当前Handler延迟显示Toast
     *
     * @param message     消息
     * @param showingTime 显示时间
     * @param delayTime   延迟显示时间
     */
    public void postToast(final String message, final int showingTime, long delayTime) {
        HandlerUtils.postDelayed(handler, new Runnable() {
            @Override
            public void run() {
                showToast(message, showingTime);
            }
        }, delayTime);
    }

    /**
     * 使用当前Handler延迟显示Toast
     *
     * @param resId       resId
     * @param showingTime 显示时间
     * @param delayTime   延迟显示时间
     */
    public void postToast(int resId, int showingTime, long delayTime) {
        postToast(application.getString(resId), showingTime, delayTime);
    }

    /**
     * 展示一个文本
     *
     * @param resId resId
     */
    public void showLongPosted(int resId) {
        String resString = application.getString(resId);
        postToast(resString, Toast.LENGTH_LONG, 0);
    }

    /**
     * 显示一个文本
     *
     * @param message 消息
     */
    public void showLongPosted(String message) {
        postToast(message, Toast.LENGTH_LONG, 0);
    }

    /**
     * 显示Toast
     *
     * @param msg          消息
     * @param showingTime-Toast显示时间
     */
    public void showToast(final String msg, final int showingTime) {
        if (TextUtils.isEmpty(msg))
            return;

        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    toast = Toast.makeText(application, msg, showingTime);
                    toast.show();
                } catch (Exception e) {

                }
            }
        });
    }
}

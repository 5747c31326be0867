/*
 * Started service that receives download commands as intents. Each static helper builds an
 * explicit intent to this service from the application context, puts an action value under
 * EXTRA_ACTION and the Parcelable bean under EXTRA_BEAN, then calls startService. onStartCommand
 * passes each intent without the tag on to DownloadManager2.handleIntent. The Tagged helpers set
 * EXTRA_TAG to NO_EXTRA_VALUE, so the service is still started but forwards nothing. Binding is
 * not supported.
 */
package com.ralrivia.cctool.helper.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralrivia.cctool.app.App;

import app.download.broadcast.DownloadManager2;
import app.StringDecoder;

public class VSDownloadServer extends Service {

    /**
     * Command values sent under EXTRA_ACTION; onStartCommand does not read them itself, and they
     * reach DownloadManager2 inside the intent.
     */
    public static final String ACTION_START = StringDecoder.decode(new byte[]{88, 118, 74, 112, 95}, new byte[]{43, 2});

    public static final String ACTION_PAUSE = StringDecoder.decode(new byte[]{-97, -20, -102, -2, -118}, new byte[]{-17, -115});

    public static final String ACTION_RESTART = StringDecoder.decode(new byte[]{100, -110, 101, -125, 119, -123, 98}, new byte[]{22, -9});

    public static final String ACTION_RESUME = StringDecoder.decode(new byte[]{-48, -47, -47, -63, -49, -47}, new byte[]{-94, -76});

    public static final String ACTION_DELETE = StringDecoder.decode(new byte[]{-16, -32, -8, -32, -32, -32}, new byte[]{-108, -123});

    /**
     * Extra keys shared by the helpers that write intents and the service code that reads them.
     */
    public static final String EXTRA_BEAN = StringDecoder.decode(new byte[]{-60, 100, -57, 111}, new byte[]{-90, 1});

    public static final String EXTRA_ACTION = StringDecoder.decode(new byte[]{85, -120, 64, -126, 91, -123}, new byte[]{52, -21});

    public static final String EXTRA_TAG = StringDecoder.decode(new byte[]{42, -6, 57}, new byte[]{94, -101});

    /**
     * The value the Tagged helpers store under EXTRA_TAG; onStartCommand compares it to decide
     * whether to forward the intent.
     */
    public static final String NO_EXTRA_VALUE = StringDecoder.decode(new byte[]{-43, -78, -51, -67, -50, -67, -57, -71, -60}, new byte[]{-96, -36});

    /**
     * 开始真正的下载任务
     *
     * @param bean 下载文件信息
     */
    public static final void startDownload(VSDownloadFileBean bean) {
        // Uses the application instance so callers need no Context of their own; startService
        // creates the service if needed and delivers the intent to onStartCommand.
        Context context = App.getAppInstance();
        Intent intent = new Intent(context, VSDownloadServer.class);
        intent.putExtra(EXTRA_ACTION, ACTION_START);
        // The bean travels as a Parcelable extra, so it is marshalled through
        // VSDownloadFileBean.writeToParcel.
        intent.putExtra(EXTRA_BEAN, bean);
        context.startService(intent);
    }

    /**
     * 暂停下载
     *
     * @param bean 下载文件信息
     */
    public static final void pauseDownload(VSDownloadFileBean bean) {
        Context context = App.getAppInstance();
        Intent intent = new Intent(context, VSDownloadServer.class);
        intent.putExtra(EXTRA_ACTION, ACTION_PAUSE);
        intent.putExtra(EXTRA_BEAN, bean);
        context.startService(intent);
    }

    /**
     * 开始下载但带上标记，服务收到后不交给下载管理器处理
     *
     * @param bean 下载文件信息
     */
    public static final void startDownloadTagged(VSDownloadFileBean bean) {
        Context context = App.getAppInstance();
        Intent intent = new Intent(context, VSDownloadServer.class);
        intent.putExtra(EXTRA_ACTION, ACTION_START);
        intent.putExtra(EXTRA_BEAN, bean);
        // This extra is the only difference from startDownload, and it makes onStartCommand skip
        // DownloadManager2.
        intent.putExtra(EXTRA_TAG, NO_EXTRA_VALUE);
        context.startService(intent);
    }

    /**
     * 重新开始下载
     *
     * @param bean 下载文件信息
     */
    public static final void restartDownload(VSDownloadFileBean bean) {
        Context context = App.getAppInstance();
        Intent intent = new Intent(context, VSDownloadServer.class);
        intent.putExtra(EXTRA_ACTION, ACTION_RESTART);
        intent.putExtra(EXTRA_BEAN, bean);
        context.startService(intent);
    }

    /**
     * 重新开始下载但带上标记，服务收到后不交给下载管理器处理
     *
     * @param bean 下载文件信息
     */
    public static final void restartDownloadTagged(VSDownloadFileBean bean) {
        Context context = App.getAppInstance();
        Intent intent = new Intent(context, VSDownloadServer.class);
        intent.putExtra(EXTRA_ACTION, ACTION_RESTART);
        intent.putExtra(EXTRA_BEAN, bean);
        intent.putExtra(EXTRA_TAG, NO_EXTRA_VALUE);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service, so that case is skipped.
        if (intent != null) {
            String tag = intent.getStringExtra(EXTRA_TAG);
            // 带标记的请求不交给下载管理器
            if (!NO_EXTRA_VALUE.equals(tag)) {
                DownloadManager2.getInstance().handleIntent(intent);
            }
        }
        // The return value comes from Service's default; the service never stops itself after
        // handling a command.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by startService.
        return null;
    }
}

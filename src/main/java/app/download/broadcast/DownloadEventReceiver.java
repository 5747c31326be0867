/*
 * Carries download events between senders and DownloadManager through a broadcast that stays
 * inside the app. Both send methods put the bean and an action string into an intent whose action
 * is this class's name and whose package is the caller's own. registerDownloadReceiver installs a
 * receiver whose filter matches that action. onReceive reads the extras back and forwards the bean
 * to the DownloadManager callback chosen for the action, except for events stamped with SELF_TAG
 * by sendDownloadEvent.
 */
package app.download.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

import app.StringDecoder;

/**
 * @Description: 发送和接收下载事件广播.
 */
public class DownloadEventReceiver extends BroadcastReceiver {
    /**
     * Extra keys, the sender tag and the action values are decoded when the class loads. onReceive
     * compares actions with equals, so senders must pass these constants.
     */
    public static final String EXTRA_BEAN = StringDecoder.decode(new byte[]{-60, 100, -57, 111}, new byte[]{-90, 1});
    public static final String EXTRA_ACTION = StringDecoder.decode(new byte[]{85, -120, 64, -126, 91, -123}, new byte[]{52, -21});
    public static final String EXTRA_SENDER = StringDecoder.decode(new byte[]{-33, -93, -62, -94, -55, -76}, new byte[]{-84, -58});
    public static final String SELF_TAG = StringDecoder.decode(new byte[]{51, 93, 44, 94}, new byte[]{64, 56});
    public static final String ACTION_START = StringDecoder.decode(new byte[]{88, 118, 74, 112, 95}, new byte[]{43, 2});
    public static final String ACTION_PROGRESS = StringDecoder.decode(new byte[]{42, -35, 53, -56, 40, -54, 41, -36}, new byte[]{90, -81});
    public static final String ACTION_PAUSE = StringDecoder.decode(new byte[]{-97, -20, -102, -2, -118}, new byte[]{-17, -115});
    public static final String ACTION_COMPLETE = StringDecoder.decode(new byte[]{100, 88, 106, 71, 107, 82, 115, 82}, new byte[]{7, 55});
    public static final String ACTION_REMOVE = StringDecoder.decode(new byte[]{-87, -4, -74, -10, -83, -4}, new byte[]{-37, -103});
    public static final String ACTION_ERROR = StringDecoder.decode(new byte[]{116, -117, 99, -106, 99}, new byte[]{17, -7});
    public static final String ACTION_CANCEL = StringDecoder.decode(new byte[]{44, -79, 33, -77, 42, -68}, new byte[]{79, -48});
    public static final String ACTION_RESUME = StringDecoder.decode(new byte[]{-48, -47, -47, -63, -49, -47}, new byte[]{-94, -76});
    private static final String TAG = DownloadEventReceiver.class.getSimpleName();

    /**
     * setPackage limits delivery to receivers in the caller's own package, and the action name
     * matches the filter set up in registerDownloadReceiver.
     */
    public static void sendDownloadEvent(Context context, VSDownloadFileBean bean, String action) {
        // 发送带发送方标记的下载事件，接收时会被跳过.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_BEAN, bean);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_SENDER, SELF_TAG);
        intent.setAction(DownloadEventReceiver.class.getName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Each call registers a fresh receiver, and no reference is kept for unregistering it, so two
     * calls deliver every broadcast twice. From API 33 the receiver is registered as not exported,
     * so only broadcasts from this app reach it.
     */
    public static void registerDownloadReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadEventReceiver.class.getName());
        DownloadEventReceiver downloadEventReceiver = new DownloadEventReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(downloadEventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(downloadEventReceiver, intentFilter);
        }
    }

    /**
     * Builds the same intent as sendDownloadEvent but without EXTRA_SENDER, so onReceive sees a
     * null sender and forwards the event to DownloadManager.
     */
    public static void sendDownloadAction(Context context, VSDownloadFileBean bean, String action) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_BEAN, bean);
        intent.putExtra(EXTRA_ACTION, action);
        intent.setAction(DownloadEventReceiver.class.getName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra(EXTRA_ACTION);
        // 下面这个方法返回的 VSDownloadFileBean 可能会是 null.
        VSDownloadFileBean bean = intent.getParcelableExtra(EXTRA_BEAN);
        // An intent without a bean is dropped here, before its sender or action is looked at.
        String sender = null;
        if (bean == null) {
            return;
        }
        sender = intent.getStringExtra(EXTRA_SENDER);
        // Actions are matched in this order, and an action missing from the chain leaves
        // DownloadManager untouched. Each branch calls exactly one DownloadManager method, and
        // ACTION_REMOVE reports onError with an empty message.
        if (action.equals(ACTION_START)) {
            // 跳过带本地发送方标记的事件.
            if (!SELF_TAG.equals(sender)) {
                DownloadManager.getInstance().onQueued(bean);
            }
        } else if (action.equals(ACTION_PROGRESS)) {
            if (!SELF_TAG.equals(sender)) {
                DownloadManager.getInstance().onStarted(bean);
            }
        } else if (action.equals(ACTION_PAUSE)) {
            if (!SELF_TAG.equals(sender)) {
                DownloadManager.getInstance().onProgress(bean);
            }
        } else if (action.equals(ACTION_COMPLETE)) {
            if (!SELF_TAG.equals(sender)) {
                DownloadManager.getInstance().onCompleted(bean);
            }
        } else if (action.equals(ACTION_REMOVE)) {
            if (!SELF_TAG.equals(sender)) {
                DownloadManager.getInstance().onError(bean, "");
            }
        } else if (action.equals(ACTION_ERROR)) {
            if (!SELF_TAG.equals(sender)) {
                DownloadManager.getInstance().onPaused(bean);
            }
        } else if (action.equals(ACTION_CANCEL)) {
            if (!SELF_TAG.equals(sender)) {
                DownloadManager.getInstance().onCanceled(bean);
            }
        }
    }
}

/*
 * Application subclass that keeps a static handle to itself, builds a layout inflater whose
 * factory constructs views by reflection, and acts as a global download listener. onCreate stores
 * the instance before the base setup runs, then creates the inflater, pre-initialises analytics,
 * registers activity lifecycle callbacks and subscribes to download events. inflateView and
 * inflateViewWithParent need that inflater to exist. The header provider set in init looks up the
 * static instance each time a request is built. A finished download starts an APK install, and a
 * download tagged with this app's package name ends the process.
 */
package com.ralrivia.cctool.app;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;
import com.ralrivia.danke.R;

import java.lang.reflect.Constructor;

import okhttp3.Request;

import app.net.request.HeaderUtils;
import toolkit.app.core.ui.home.HomeFragment;
import app.ui.base.fragment.BaseFragment;
import app.core.BaseApplication;
import lib.common.core.ui.base.UiConfig;
import app.common.util.DensityUtils;
import app.common.util.DialogManager;
import app.trial.TrialStore;
import app.download.broadcast.DownloadEventReceiver;
import app.download.broadcast.DownloadListener;
import app.download.broadcast.DownloadManager;
import app.ui.callback.listener.ActivityHolder;
import app.net.HttpUtils;
import app.util.IntentHelper;
import app.util.ToastUtils;
import app.core.common.util.analytics.UmengAnalytics;
import app.core.common.util.analytics.AnalyticsKeys;
import app.navigation.ActivityLauncher;
import app.StringDecoder;
import app.ui.dialog.NoticeDialog;

public class App extends BaseApplication implements DownloadListener{
    public static final String STRING_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_4 = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Set at the start of onCreate and null before that, so getAppInstance cannot be relied on
     * earlier.
     */
    private static App instance;
    private LayoutInflater inflater;
    private boolean debug = false;
    private int lastIndex = -1;

    /**
     * Clones the inflater for the given context and installs a Factory2 that loads the tag name as
     * a class and calls its (Context, AttributeSet) constructor. Only fully qualified names
     * resolve. A short tag such as a framework widget name fails to load, the factory returns
     * null, and LayoutInflater then creates the view in its usual way.
     */
    private void initInflater(Context base) {
        inflater = LayoutInflater.from(base).cloneInContext(base);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                try {
                    Class<?> cls = getClass().getClassLoader().loadClass(name);
                    Constructor<?> constructor = cls.getConstructor(Context.class, AttributeSet.class);
                    return (View) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Failures here are printed, while the parent-aware overload below drops them
                    // silently.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                try {
                    // With a parent, the view is built with the parent's context rather than the
                    // one passed in.
                    if (parent != null) {
                        context = parent.getContext();
                    }
                    Class<?> cls = getClass().getClassLoader().loadClass(name);
                    Constructor<?> constructor = cls.getConstructor(Context.class, AttributeSet.class);
                    return (View) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                }
                return null;
            }
        });
    }

    public static App getAppInstance(){
        return instance;
    }

    /**
     * Shows a dialog with only the confirm button, dismissible by an outside tap, whose text is
     * the trial config's end tips parsed as HTML. Confirming reports an analytics event and opens
     * the config's goCcplayUrl. The URL is read from the config at click time, not when the dialog
     * is built.
     */
    public static void showGoToSearchDialog(final Context context) {
        NoticeDialog dialog = new NoticeDialog(context);
        dialog.setHideCancelBtn(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContent(Html.fromHtml(TrialStore.getInstance().getConfig().trialEndTips));
        dialog.setSureText(R.string.dlg_goto_search);
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ActivityLauncher.launch(context, TrialStore.getInstance().getConfig().goCcplayUrl);
            }
        });
        DialogManager.getInstance().showDialogInContext(context, dialog);
    }

    public boolean isDebug() {
        return debug;
    }

    @Override
    public void init() {
        super.init();
        // The provider calls getAppInstance on every request, so it relies on onCreate having
        // stored the instance.
        HttpUtils.getInstance().setHeaderProvider(new HttpUtils.HeaderProvider() {
            @Override
            public void applyHeaders(Request.Builder request) {
                HeaderUtils.addHeaders(App.getAppInstance(), request);
            }
        });
    }

    @Override
    public BaseFragment createHomeFragment() {
        return new HomeFragment();
    }

    /**
     * Requires onCreate to have created the inflater. The cast is unchecked, so a wrong T fails
     * with ClassCastException at the caller. With no root, the layout's root layout parameters are
     * not applied.
     */
    public <T> T inflateView(int layoutId) {
        return (T)inflater.inflate(layoutId, null);
    }

    /**
     * Uses parent only to build layout parameters. The view is not attached, so the caller must
     * add it.
     */
    public <T> T inflateViewWithParent(int layoutId, ViewGroup parent) {
        return (T)inflater.inflate(layoutId, parent, false);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Returns two values: the first is the screen width minus 65dp and the second is 65dp. In
     * landscape the first uses the screen height instead and the second becomes 30dp. At a density
     * of 2 with a 1080px width, portrait gives [950, 130]; with a 1920px height, landscape gives
     * [1790, 60].
     */
    public int[] getDialogSize(boolean landscape) {
        int[] size = new int[2];
        int pad = DensityUtils.dpToPx(65.0F);
        size[0] = DensityUtils.getScreenWidth() - pad;
        size[1] = pad;
        if (landscape) {
            size[0] = DensityUtils.getScreenHeight() - pad;
            size[1] = DensityUtils.dpToPx(30.0F);
        }
        return size;
    }

    @Override
    public UiConfig createUiConfig() {
        return new UiConfig();
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so code run by the base setup can already reach
        // getAppInstance.
        instance = this;
        super.onCreate();
        initInflater(getApplicationContext());
        UmengAnalytics.preInit(this);
        registerActivityLifecycleCallbacks(ActivityHolder.getLifecycleCallbacks());

        // From here on this object hears every download event for the life of the process.
        DownloadEventReceiver.registerDownloadReceiver(this);
        DownloadManager.getInstance().addListener(this);

    }

    /**
     * Among the download callbacks only onCompleted acts; this and the other listener methods are
     * empty.
     */
    @Override
    public void onProgress(VSDownloadFileBean bean) {

    }

    public void onNameChanged(String name) {

    }

    public void onNameRemoved(String name) {

    }

    public void onEmptyState() {

    }

    @Override
    public void onCanceled(VSDownloadFileBean bean) {

    }

    @Override
    public void onPaused(VSDownloadFileBean bean) {

    }

    @Override
    public void onQueued(VSDownloadFileBean bean) {

    }

    @Override
    public void onCompleted(VSDownloadFileBean bean) {
        // Any failure of the toast or install is swallowed, so the exit check below runs even when
        // installing failed.
        try {
            ToastUtils.getInstance().showShort(R.string.toast_installing);
            IntentHelper.installApk(this, bean.file.getAbsolutePath());
        } catch (Exception e) {
        }
        // A download tagged with this app's package name ends the process right after the
        // installer is started.
        if (TextUtils.equals(bean.tag, getPackageName())) {
            System.exit(-1);
        }
    }

    @Override
    public void onStarted(VSDownloadFileBean bean) {

    }

    @Override
    public void onError(VSDownloadFileBean bean, String errMsg) {

    }

    public void onViewBound(Object o, View contentView) {

    }
}

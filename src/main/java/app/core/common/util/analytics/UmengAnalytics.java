/*
 * Wraps the Umeng MobclickAgent and UMConfigure static calls behind one class. trackResume and
 * trackPause call init first, so the SDK is set up lazily on the first resume or pause. Page and
 * event methods do not call init and rely on it having run already. Events are always reported
 * against the application context from App, never against a passed-in context.
 */
package app.core.common.util.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计类
 *
 */
public class UmengAnalytics {
	/**
	 * Set to true before any SDK setup runs, so later init calls return at once even when setup
	 * threw and the exception was swallowed.
	 */
	private static boolean initialized = false;
    /**
     * Passed as the channel argument to both preInit and init.
     */
    private static final String channel = "";

	public static void trackResume(Context context) {
		init(context);
		MobclickAgent.onResume(context);
	}

	public static void trackPause(Context context) {
		init(context);
		MobclickAgent.onPause(context);
	}

	public static void trackPageEnd(Activity context, String pageName){
		MobclickAgent.onPageEnd(pageName);
	}

	public static void trackPageStart(Activity context, String pageName){
		MobclickAgent.onPageStart(pageName);
	}

	public static void trackSimpleEvent(String key1, String value) {
		MobclickAgent.onEvent(App.getAppInstance(), key1, value);
	}

	public static void trackEvent(String key1, String key2, String value) {
		// Example: key2 null or "" sends value as a plain event value; key2 "type" sends the map
		// {type=value} instead.
		if (TextUtils.isEmpty(key2)) {
			trackSimpleEvent(key1, value);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put(key2, value);

			MobclickAgent.onEvent(App.getAppInstance(), key1, map);
		}
	}

    //预初始化
    public static void preInit(Application application){
        // Does not set initialized, so init still performs full setup afterwards.
        UMConfigure.preInit(application,application.getString(R.string.umeng_key),channel);
    }
    
	public static void init(Context context) {
        try {
            if (initialized) {
                return;
            }
            // Setting the flag before the SDK calls means a second caller that arrives while setup
            // runs returns without waiting for it.
            initialized = true;
            MobclickAgent.setDebugMode(false);
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(context, context.getString(R.string.umeng_key), channel, UMConfigure.DEVICE_TYPE_PHONE, "");//设备类型-电话
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }catch (Exception ignored){}

	}
}

/*
 * Holds a set of string constants produced by StringDecoder, plus one helper that sends an event
 * through UmengAnalytics.trackEvent. reportEvent builds the event id by filling a decoded format
 * string with the app_key string resource. It then uses a second decoded string as the attribute
 * key and passes the caller's data as that attribute's value. Each call reads the resource through
 * App.getAppInstance(), so the application instance must already exist.
 */
package app.core.common.util.analytics;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import app.StringDecoder;

public class AnalyticsKeys {
    /**
     * Every constant is decoded once, when the class is first loaded, and not again on later
     * reads.
     */
    public static final String analyticsKey01 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey02 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey03 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey04 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey05 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey06 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey07 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey08 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey09 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey11 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey12 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey13 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey14 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey15 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey16 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey17 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey18 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey19 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey20 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey21 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String analyticsKey22 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void reportEvent(String data) {
        // Unlike the constants above, the format string is decoded again on every call.
        String formatString = StringDecoder.decode(new byte[]{}, new byte[]{});
        // If the second decoded key is empty, trackEvent sends data as a plain event value;
        // otherwise data goes into a one-entry attribute map under that key.
        UmengAnalytics.trackEvent(
                String.format(formatString,App.getAppInstance().getString(R.string.app_key)), StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }
}

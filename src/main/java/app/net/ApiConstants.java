/*
 * Holds request constants that StringDecoder decodes from byte arrays when the class loads. Builds
 * endpoint URLs by appending fixed decoded suffixes to a base URL read from an app string
 * resource.
 */
package app.net;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import app.StringDecoder;

public class ApiConstants {
    public static final String API_PATH = StringDecoder.decode(new byte[]{},
            new byte[]{});


    public static final String HEADER_TOKEN = StringDecoder.decode(new byte[]{-102, -8, -123, -14, -128}, new byte[]{-18, -105});
    public static final String VERSION_PARAM = StringDecoder.decode(new byte[]{-80, -9, -76, -31, -81, -3, -88}, new byte[]{-58, -110});
    public static final String PAGE_PARAM = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String SIGN_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String currentUrl;
    /**
     * The chained assignment stores the same resource value in both currentUrl and sessionUrl. The
     * URL getters read only currentUrl, so reassigning it redirects later URLs while sessionUrl
     * keeps the loaded value.
     */
    public static String sessionUrl = ApiConstants.currentUrl = App.getAppInstance().getString(R.string.api_base_url);
    public static String appVersion = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Result is currentUrl followed by one decoded suffix, built again on each call.
     */
    public static final String getApiUrl() {
        return getCurrentUrl()
                + StringDecoder.decode(new byte[]{72, 124, 64, 35}, new byte[]{41, 12});
    }

    /**
     * Builds on getApiUrl, so the result is base URL, then the first suffix, then the second.
     */
    public static final String getFullUrl() {
        return getApiUrl() + StringDecoder.decode(new byte[]{17, 15}, new byte[]{52, 124});
    }
}

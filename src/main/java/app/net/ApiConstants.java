package app.net;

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
    public static String sessionUrl = ApiConstants.currentUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String appVersion = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String getCurrentUrl() {
        return currentUrl;
    }

    public static final String getApiUrl() {
        return getCurrentUrl()
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getFullUrl() {
        return getApiUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}

/*
 * Adds the app version header to a request builder, and the token header only when the login token
 * is non-empty.
 */
package app.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.ralrivia.cctool.app.App;

import app.common.account.LoginManager;
import app.net.ApiConstants;
import okhttp3.Request;

/**
 * 每个接口请求带上的公共头：应用版本与登录令牌
 */
public class HeaderUtils {

    public static void addHeaders(Context context, Request.Builder builder) {
        // The context must be the App instance itself; any other Context fails the cast.
        builder.header(ApiConstants.VERSION_PARAM, String.valueOf(((App) context).getVersionName()));
        String token = LoginManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header(ApiConstants.HEADER_TOKEN, token);
        }
    }
}

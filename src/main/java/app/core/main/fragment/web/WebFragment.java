/*
 * Shows a web page inside a toolbar fragment, with a loading state, and sends the WebView's
 * callbacks to hook methods that subclasses can override. The static start methods put the URL and
 * a flag into an Intent and launch this fragment. onViewCreated sets up the WebSettings, lets
 * configureSettings change them, and installs WebViewClient and WebChromeClient instances that
 * call interceptLoad, shouldHandleUrl, interceptRequest, onPageLoadStarted, onPageLoadFinished and
 * onLoadError. loadData then loads the presenter's URL. The url field holds the page most recently
 * started or finished, and handleHttpError uses it to tell main-page HTTP errors apart from
 * sub-resource errors. onDestroy clears cookies and tears down the WebView, then sets webView to
 * null, so any script still queued sees null and does nothing.
 */
package app.core.main.fragment.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralrivia.cctool.activity.BaseForFloatingActivity;
import com.ralrivia.cctool.activity.TransparentActivity;
import com.ralrivia.danke.R;

import app.ui.base.fragment.ToolbarLoadingFragment;
import app.ui.fragment.args.ArgsFragment;
import app.navigation.ActivityLauncher;
import java.net.HttpURLConnection;

import app.StringDecoder;

/**
 * 富文本展示页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebFragment extends ToolbarLoadingFragment<ArgsFragment> {

    private static final String TAG = WebFragment.class.getSimpleName();

    /**
     * Null before onViewCreated and after onDestroy; evaluateScript checks for null, but loadUrl
     * and onBackPressed do not.
     */
    public WebView webView;
    private TextView backButton;

    /**
     * Updated in both onPageStarted and onPageFinished, so it holds the page being loaded, not the
     * URL first requested.
     */
    private String url;
    private WebSettings settings;

    /**
     * HTTP Error 处理
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Only a request whose URL equals the current page URL counts. For example, a 404 on an
        // image is ignored, while a 404 or 500 on the page itself shows the empty state; other
        // codes such as 403 change nothing.
        int statusCode = webResourceResponse.getStatusCode();
        if (webResourceRequest.getUrl().toString().equals(url)) {
            if (HttpURLConnection.HTTP_NOT_FOUND == statusCode || HttpURLConnection.HTTP_INTERNAL_ERROR == statusCode) {
                showEmptyDefault();
            }
        }
    }

    /**
     * When floating is true the host is BaseForFloatingActivity, otherwise TransparentActivity.
     * The second extra uses the same encoded key that GiftDetailFragment.startDetail sets to true;
     * here it is false.
     */
    public static void start(Context context, String url, boolean floating) {

        final Intent intent = new Intent();
        intent.setClass(context, floating ? BaseForFloatingActivity.class : TransparentActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{-12, 1, -19}, new byte[]{-127, 115}), url);
        intent.putExtra(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), false);
        ActivityLauncher.startActivityWithIntent(context, WebFragment.class, intent);
    }

    public static void startDefault(Context context, String url) {
        start(context, url, false);
    }

    /**
     * 关闭当前activity
     */
    private void onBackClick(View view) {
        closeActivity();
    }

    /**
     * 返回 true 时拦截该 url 的加载
     */
    public boolean shouldHandleUrl(WebView webView, String url) {
        // Returns true, which blocks the navigation, for every URL that starts with neither of the
        // two decoded prefixes. Only URLs with one of those prefixes go on to the WebView's
        // default handling.
        return !url.startsWith(StringDecoder.decode(new byte[]{43, -35, 55, -39, 121, -122, 108}, new byte[]{67, -87}))
                && !url.startsWith(StringDecoder.decode(new byte[]{-63, -43, -35, -47, -38, -101, -122, -114}, new byte[]{-87, -95}));
    }

    /**
     * Hook for subclasses: returning true makes shouldInterceptRequest return null without calling
     * the superclass.
     */
    public boolean interceptRequest(WebView view, WebResourceRequest request) {
        return false;
    }

    public void clearCookies() {
        // CookieSyncManager must be created before CookieManager is used on older platforms.
        // removeAllCookie clears every WebView cookie in the app, not just this page's.
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
    }


    /**
     * Hook for subclasses: returning true skips super.onLoadResource for that resource.
     */
    public boolean interceptLoad(WebView view, String url) {
        return false;
    }

    /**
     * Called after the default settings are applied, so changes made here override them. The
     * layout algorithm is set afterwards, so a change to it here is overwritten.
     */
    public void configureSettings(WebSettings settings) {

    }

    /**
     * 加载富文本显示开始
     *
     * @param webView webView
     * @param pageUrl 加载的url
     * @param favicon bitmap
     */
    public void onPageLoadStarted(final WebView webView, final String pageUrl, final Bitmap favicon) {

    }

    /**
     * 加载富文本异常
     *
     * @param webView   webView
     * @param errorCode 错误码
     */
    public void onLoadError(final WebView webView, final int errorCode, final String description, String failingUrl) {
        // Only host-lookup, connect and timeout failures show the empty state; every other error
        // code leaves the view as it is.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT) {
            showEmptyDefault();
        }
    }

    /**
     * Called after onPageFinished has stored pageUrl in url, once for each finished page load.
     */
    public void onPageLoadFinished(WebView webView, String pageUrl) {
        showError();
    }

    /**
     * 执行js代码，不关心结果
     */
    public void evaluate(String javascriptCommand) {
        // The null callback is swapped for a no-op callback inside evaluateScript.
        evaluateScript(javascriptCommand, null);
    }

    /**
     * 执行js代码
     *
     * @param javascriptCommand js代码
     * @param callback          结果回调
     */
    public void evaluateScript(final String javascriptCommand, final ValueCallback<String> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, not when it is created, because a posted
                // Runnable can run after onDestroy has set webView to null.
                if (webView != null) {
                    // From API 19 the script runs through evaluateJavascript with the caller's
                    // callback or a no-op. Below that it goes through loadUrl, so the command has
                    // to be a URL the WebView runs as script, and the callback is never called.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ValueCallback<String> cb =
                                callback == null ? new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {

                                    }
                                }
                                        : callback;
                        webView.evaluateJavascript(javascriptCommand, cb);
                    } else {
                        webView.loadUrl(javascriptCommand);
                    }
                }
            }
        };
        // WebView methods must run on the main thread. From another thread the work is posted; on
        // the main thread it runs at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            postToMainThread(runnable);
        } else {
            runnable.run();
        }
    }

    public void loadUrl(String url) {
        // Works only while webView is set, which is between onViewCreated and onDestroy.
        webView.loadUrl(url);
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Runs the superclass loading first, then loads the URL the presenter supplies.
        loadUrl(presenter.getUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies are cleared first. Then the page is blanked, child views removed, loading
        // stopped and the WebView destroyed; setting the field to null last makes later queued
        // scripts skip.
        clearCookies();
        if (webView != null) {
            webView.loadUrl("");
            webView.removeAllViews();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_webview;
    }

    /**
     * 初始化富文本
     *
     * @param view webview对应的view
     */
    @Override
    public void onViewCreated(final LayoutInflater inflater, final View view) {
        super.onViewCreated(inflater, view);

        backButton = view.findViewById(R.id.fragment_back);
        // backButton must already be found for this call; the presenter decides whether it is
        // shown.
        setBackButton();

        webView = view.findViewById(R.id.layout_webview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, the renderer keeps a bound priority, and that priority is waived while
            // the WebView is not visible.
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        }

        settings = webView.getSettings();
        // Content-provider access stays on, while file and file-URL cross-origin access are turned
        // off.
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Static call that affects every WebView in the process: remote debugging is on only when
        // the app's FLAG_DEBUGGABLE bit is set.
        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, HTTP subresources are never loaded into an HTTPS page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        // Fixing text zoom at 100 keeps the system font scale from resizing page text.
        settings.setTextZoom(100);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Subclass overrides are applied here. SINGLE_COLUMN is set after this call, so it always
        // wins.
        configureSettings(settings);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(final WebView webView, final String resourceUrl) {
                if (interceptLoad(webView, resourceUrl)) {
                    return;
                }
                super.onLoadResource(webView, resourceUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
                // Returning true stops the WebView from loading the URL itself.
                if (shouldHandleUrl(webView, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest request) {
                // This request-based overload adds no check of its own and hands the decision to
                // the superclass.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // A true result returns null at once, without asking the superclass for a
                // response.
                if (interceptRequest(webView, webResourceRequest)) {
                    return null;
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onPageStarted(final WebView webView, final String pageUrl, final Bitmap favicon) {
                super.onPageStarted(webView, pageUrl, favicon);
                // Recorded before the hook runs, so onPageLoadStarted and handleHttpError see the
                // new page URL.
                url = pageUrl;
                onPageLoadStarted(webView, pageUrl, favicon);
            }

            @Override
            public void onPageFinished(final WebView webView, final String pageUrl) {
                super.onPageFinished(webView, pageUrl);
                url = pageUrl;
                onPageLoadFinished(webView, pageUrl);
            }

            @Override
            public void onReceivedError(final WebView webView, final int errorCode, final String description,
                                        String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Forwards the legacy error callback so that onLoadError can choose the empty
                // state.
                onLoadError(webView, errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, errorResponse);
                // Passes the response to handleHttpError, which reacts only when the request is
                // the current page.
                handleHttpError(webView, webResourceRequest, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The superclass default cancels the load, so a page with a certificate error does
                // not load.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // 返回安全页面，并上报该威胁
                    callback.backToSafety(true);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title goes through handleReceivedTitle, which may switch to the empty state
                // on older platforms.
                handleReceivedTitle(view, title);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });


        // Tapping the toolbar back button closes the hosting activity.
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    private void handleReceivedTitle(final WebView webView, final String title) {
        // The title check runs only below API 23. onReceivedHttpError, which sends page errors to
        // handleHttpError, exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && (title.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || title.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || title.contains(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
            showEmptyDefault();
        }
    }

    /**
     * 设置回退按钮的状态
     */
    private void setBackButton() {
        // The presenter decides visibility; GONE also frees the button's layout space.
        backButton.setVisibility(presenter.isBackButtonHidden() ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 网页可后退时后退，否则关闭页面
     */
    @Override
    public boolean onBackPressed() {
        // Moves back through the WebView's history when it can and returns true. Otherwise it
        // finishes the activity and returns false.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            activity.finish();
        }
        return false;
    }
}

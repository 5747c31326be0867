/*
 * Sends asynchronous HTTP requests with OkHttp through a lazily created singleton and hands each
 * outcome to a RequestCallback, either as response text or as a failure with code -1. Every POST
 * goes through enqueueRequest. That method picks either the client whose interceptor lets a
 * HeaderProvider add headers or the plain rawClient. Every GET uses rawClient. Both clients are
 * static and shared. Three helpers turn the type arguments of a parameterized type into
 * ApiResponse-based types.
 */
package app.net;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import app.model.RequestCallback;
import app.tool.paging.ApiResponse;
import app.tool.paging.PagedResult;
import app.net.request.ParameterizedTypeImpl;
import app.StringDecoder;
import app.common.util.LogUtils;

public class HttpUtils {
    /**
     * Timeouts in seconds, applied equally to the header-aware client and to rawClient.
     */
    public static final int WRITE_TIMEOUT = 20;
    public static final int READ_TIMEOUT = 20;
    public static final int CONNECT_TIMEOUT = 20;
    /**
     * Form field name under which postForm sends the whole request string.
     */
    private static final String contentKey = StringDecoder.decode(new byte[]{-59, 29, -43, 29}, new byte[]{-95, 124});
    /**
     * Plain client with no interceptors, created on first use by createCall or newCall.
     */
    private static OkHttpClient rawClient;
    private static volatile HttpUtils instance;
    /**
     * Built in the private constructor, so it exists once getInstance has run.
     */
    private static OkHttpClient client;
    private static final MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
    private static final String TAG = HttpUtils.class.getSimpleName();
    /**
     * Read by the interceptor on every request, so a provider set later affects only requests sent
     * afterwards.
     */
    private HeaderProvider headerProvider;

    private HttpUtils() {
        client = buildClient();
    }

    /**
     * When userHeader is true, the call uses client, so headerProvider headers are added. When it
     * is false, the call goes to rawClient without them. Callbacks run on OkHttp's background
     * thread, not the caller's.
     */
    private void enqueueRequest(Request request, boolean userHeader, RequestCallback callback) {
        Call call = userHeader ? client.newCall(request) : newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (callback != null) {
                        // Any HTTP status, error codes included, reaches onSuccess. The body is
                        // decoded with the platform default charset, and a read failure falls into
                        // the catch below.
                        callback.onSuccess(new String(response.body().bytes()));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));

                    }
                }
            }

        });
    }

    /**
     * Builds a GET request, the builder's default method, on rawClient, so no provider headers are
     * added.
     */
    private Call createCall(String url) {
        if (rawClient == null) {
            rawClient = new OkHttpClient.Builder()
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        Request request = new Request.Builder()
                .url(url)
                .build();
        return rawClient.newCall(request);
    }

    /**
     * Hook the interceptor calls with each outgoing request's builder, so it can add or change
     * headers before the request proceeds.
     */
    public interface HeaderProvider {
        void applyHeaders(Request.Builder builder);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls construct only one
     * instance and one client.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }


    /**
     * The header interceptor runs before the logging interceptor. Logging is set to NONE, so it
     * writes nothing.
     */
    private OkHttpClient buildClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Rebuilds the outgoing request so the provider can change it. With no
                        // provider the request passes on unchanged.
                        Request.Builder builder = chain.request().newBuilder();
                        if (headerProvider != null) {
                            headerProvider.applyHeaders(builder);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(interceptor)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Replaces any earlier provider; passing null stops headers from being added.
     */
    public void setHeaderProvider(HeaderProvider provider) {
        this.headerProvider = provider;
    }

    /**
     * Decodes the reply with the platform default charset by passing its name on.
     */
    public void get(String url, final RequestCallback onRequestAction) {
        getWithCharset(url, Charset.defaultCharset().name(), onRequestAction);
    }

    /**
     * The charset is a name. An unknown name makes the String constructor throw, which the catch
     * turns into onFailure with -1.
     */
    public void getWithCharset(String url, String charset, final RequestCallback callback) {
        Call call = createCall(url);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = new String(response.body().bytes(), charset);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }
        });
    }

    /**
     * Logs the URL and parameter, then sends the whole requestParam as one url-encoded form field
     * under contentKey. For example, a JSON text becomes a single value, not separate fields.
     */
    public void postForm(String url, String requestParam, boolean userHeader, final RequestCallback onRequestAction) {
        LogUtils.logAll(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        LogUtils.logAll(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), requestParam);
        RequestBody requestBody = new FormBody.Builder()
                .add(contentKey, requestParam)
                .build();
        postBody(url, requestBody, userHeader, onRequestAction);
    }

    /**
     * Always sends through the header-aware client.
     */
    public void post(String url, String requestParam, final RequestCallback onRequestAction) {
        postForm(url, requestParam, true, onRequestAction);
    }

    /**
     * Accepts any RequestBody, so callers can post content other than the single-field form.
     */
    public void postBody(String url, RequestBody requestBody, boolean userHeader, final RequestCallback onRequestAction) {
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();
        enqueueRequest(request, userHeader, onRequestAction);
    }

    /**
     * Public route to rawClient, so calls made here never get provider headers.
     */
    public Call newCall(Request request) {
        if (rawClient == null) {
            rawClient = new OkHttpClient.Builder()
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return rawClient.newCall(request);
    }





    /**
     * Cls must be a ParameterizedType, or the cast throws ClassCastException. For Foo<User> the
     * arguments are [User], which are paired with ApiResponse.
     */
    public Type getResponseType(Type cls) {
        ParameterizedType typeRes = ((ParameterizedType) cls);
        Type[] ts = typeRes.getActualTypeArguments();
        return new ParameterizedTypeImpl(ApiResponse.class, ts) {

        };
    }
    /**
     * For Foo<User> the result pairs ApiResponse with PagedResult over [User], one level deeper
     * than getResponseType.
     */
    public Type getToolResponseType(Type cls) {
        ParameterizedType typeRes = ((ParameterizedType) cls);
        Type[] ts = typeRes.getActualTypeArguments();
        return new ParameterizedTypeImpl(ApiResponse.class, new Type[]{new ParameterizedTypeImpl(PagedResult.class, ts){}}) {

        };
    }

    /**
     * For Foo<User> the result pairs ApiResponse with List over [User], for replies whose payload
     * is a list.
     */
    public Type getResponseListType(Type cls) {
        ParameterizedType typeRes = ((ParameterizedType) cls);
        Type[] ts = typeRes.getActualTypeArguments();
        return new ParameterizedTypeImpl(ApiResponse.class, new Type[]{new ParameterizedTypeImpl(List.class, ts) {

        }}) {

        };
    }

    /**
     * Empty body: it creates neither the instance nor any client, which getInstance does.
     */
    public static void init() {
    }
}

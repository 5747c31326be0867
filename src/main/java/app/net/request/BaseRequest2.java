/*
 * Builds, signs and posts a JSON request, then routes the reply to the base class's handlers.
 * execute first resets cancellation and calls buildSignature, which reads annotated AppInfo fields
 * into a sorted map and into jsonParams, hashes them into tag, and adds the digest to jsonParams.
 * It then fires onStart, stops if the context is gone or there is no connection, wraps jsonParams
 * under the action name as requestBody, and posts to a URL formatted with the action name and tag.
 * buildSignature must run before requestBody is built, because it fills both jsonParams and tag.
 */
package app.net.request;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.TreeMap;

import app.model.RequestCallback;
import app.net.ApiConstants;
import app.net.AppInfo;
import app.net.HttpUtils;
import app.util.DigestUtils;
import app.util.NetworkHelper;
import app.StringDecoder;

import org.json.JSONObject;

public abstract class BaseRequest2<T> extends BaseRequest<T>  {

    /**
     * Source of request fields: collectParams reads its declared fields reflectively, so adding an
     * annotated field to AppInfo adds a parameter.
     */
    public AppInfo params;
    public String requestBody;
    /**
     * Accumulates across calls and is never cleared here; JSONObject.put overwrites equal keys, so
     * a repeated execute resends the same keys.
     */
    public JSONObject jsonParams;
    private static final String EMPTY = "";

    public BaseRequest2() {
        this.params = new AppInfo();
        jsonParams = new JSONObject();
    }

    @Override
    public void execute() {
        // Cleared on every run so a request cancelled earlier can be executed again.
        cancelled = false;

        // Must precede building requestBody and the URL, since it writes jsonParams and sets tag.
        buildSignature();

        CallbackDispatcher.dispatchStart(callback);
        if (!isContextAlive()) {
            return;
        }
        // Offline requests fail at once with code -2 and never reach HttpUtils.
        if (!NetworkHelper.getInstance().hasConnection()) {
            byte[] encoded = new byte[] {
            };
            byte[] key = new byte[] {
            };
            onFailure(-2, StringDecoder.decode(encoded,key));
            return;
        }
        String action = getAction();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(getActionName(), jsonParams);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        requestBody = jsonObject.toString();
        // The action URL is used as a format pattern, receiving the action name and then the
        // signature digest as its arguments.
        String url = String.format(action, new Object[] { getActionName(), tag });

        post(url);
    }

    public String getAction()
    {
        return ApiConstants.getFullUrl();
    }

    /**
     * Only fields declared on AppInfo's runtime class are read, not inherited ones, and only those
     * with a JSONField annotation and a non-null value whose text is non-empty. The TreeMap orders
     * keys alphabetically so the signed text is stable. Example: non-final field named "v" = 3 and
     * final field named "k" = "x" give map {k=x, v=3} but jsonParams {v:3}.
     */
    public TreeMap<String, String> collectParams() throws Exception
    {
        TreeMap<String, String> map = new TreeMap<>();
        Field[] fields = params.getClass().getDeclaredFields();
        for (Field field : fields) {
            // skip static fields
            if ((field.getModifiers() & 0x8) == 0)
            {
                field.setAccessible(true);
                Object value = field.get(params);
                if ((value != null) && (!TextUtils.isEmpty(value.toString())))
                {
                    JSONField annotation = field.getAnnotation(JSONField.class);
                    if (annotation != null)
                    {
                        String key = annotation.name();
                        map.put(key , value.toString());
                        // final fields are signed but not sent in the body
                        if ((field.getModifiers() & 0x10) == 0) {
                            jsonParams.put(key, value);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Concatenates each sorted key, a decoded separator, its value and a second decoded separator,
     * then hands the text to appendSignature. Any exception is only printed, so execute continues
     * even if tag was not set.
     */
    public void buildSignature()
    {
        try {
            TreeMap<String, String> map = collectParams();
            StringBuilder sb = new StringBuilder();

            for (String key : map.keySet())
            {
                String value = map.get(key);
                sb.append(key);
                byte[] encoded = new byte[] {
                };
                byte[] decodeKey = new byte[] {
                };
                sb.append(StringDecoder.decode(encoded,decodeKey));
                sb.append(value);
                encoded = new byte[] {
                };
                decodeKey = new byte[] {
                };
                sb.append(StringDecoder.decode(encoded,decodeKey));
            }
            appendSignature(sb);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * getGenericSuperclass returns the parameterized parent only when the concrete subclass names
     * T in its extends clause; HttpUtils resolves the response type from that.
     */
    @Override
    public Type getResponseType() {
        Type type = getClass().getGenericSuperclass();
        return HttpUtils.getInstance().getResponseType(type);
    }

    /**
     * Appends the action name and two decoded strings, hashes the whole text with DigestUtils and
     * stores the result both as tag and in jsonParams under a decoded key. Because that key is
     * added after collectParams, the digest never feeds into its own hash.
     */
    public void appendSignature(StringBuilder builder) throws Exception {
        builder.append(getActionName());
        byte[] encoded = new byte[] {
        };
        byte[] key = new byte[] {
        };
        builder.append(StringDecoder.decode(encoded,key));

        builder.append(StringDecoder.decode(new byte[] {
        },new byte[] {
        }));

        String digest = DigestUtils.hashString(builder.toString());
        tag = digest;
        jsonParams.put(StringDecoder.decode(new byte[]{-14, -128, -26, -121}, new byte[]{-127, -23}), digest);
    }

    /**
     * The HTTP status and message from a failure are dropped and replaced by code -1 and a fixed
     * decoded message; a success body goes to handleResponse.
     */
    public void post(String actionUrl) {
        HttpUtils.getInstance().post(actionUrl, requestBody, new RequestCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                BaseRequest2.this.onFailure(-1, StringDecoder.decode(new byte[] {
                },new byte[] {
                }));
            }

            @Override
            public void onSuccess(String body) {
                BaseRequest2.this.handleResponse(body);
            }
        });
    }
}

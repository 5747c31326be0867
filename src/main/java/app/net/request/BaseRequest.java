/*
 * Base of API requests. Callers set context, callback and the cancel flag through chained setters.
 * Subclasses supply execute, the action name and the response type. handleResponse parses a body
 * with fastjson into ApiResponse and hands it to CallbackDispatcher as success or failure. Once
 * cancelled, neither handleResponse nor onFailure dispatches anything.
 */
package app.net.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import app.common.util.ActivityUtil;
import app.tool.paging.ApiResponse;

/**
 * 接口请求：发送、取消，解析返回的 ApiResponse 并回调
 *
 * @param <T> results 的类型
 */
public abstract class BaseRequest<T> {
    public Context context;
    public ResultListener<T> callback;
    public boolean cancelled = false;
    /**
     * 请求签名
     */
    public String tag;

    public abstract void execute();

    public abstract String getActionName();

    /**
     * 返回内容要解析成的类型
     */
    public abstract Type getResponseType();

    public BaseRequest<T> withContext(Context context) {
        this.context = context;
        return this;
    }

    public BaseRequest<T> withCallback(ResultListener<T> callback) {
        this.callback = callback;
        return this;
    }

    public BaseRequest<T> setCallback(ResultListener<T> callback) {
        return withCallback(callback);
    }

    public BaseRequest<T> withCancel(boolean cancelled) {
        this.cancelled = cancelled;
        return this;
    }

    /**
     * 未绑定页面，或页面仍在
     */
    public boolean isContextAlive() {
        return context == null || ActivityUtil.isAlive(context);
    }

    public void handleResponse(String body) {
        if (cancelled) {
            return;
        }
        ApiResponse<T> response;
        try {
            // Any parse exception is reported as code -3 with the exception message, and a null
            // parse result as -3 with an empty message.
            response = JSON.parseObject(body, getResponseType());
        } catch (Exception e) {
            onFailure(-3, e.getMessage());
            return;
        }
        if (response == null) {
            onFailure(-3, "");
        } else if (response.success) {
            CallbackDispatcher.dispatchSuccess(callback, response);
        } else {
            CallbackDispatcher.dispatchFailure(callback, response);
        }
    }

    public void onFailure(int code, String message) {
        if (cancelled) {
            return;
        }
        // Wraps local failures in an ApiResponse, so callbacks receive server and local errors as
        // the same type.
        ApiResponse<T> response = new ApiResponse<>();
        response.resultCode = code;
        response.message = message;
        CallbackDispatcher.dispatchFailure(callback, response);
    }
}

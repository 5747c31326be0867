/*
 * List request whose response type HttpUtils builds from the concrete subclass's generic
 * superclass.
 */
package app.net.request;

import java.lang.reflect.Type;
import java.util.List;

import app.net.HttpUtils;

/**
 * results 为列表的请求
 *
 * @param <T> 列表项类型
 */
public abstract class ListTypeRequest<T> extends BaseRequest2<List<T>> {

    @Override
    public Type getResponseType() {
        return HttpUtils.getInstance().getResponseListType(getClass().getGenericSuperclass());
    }
}

/*
 * Keeps observers in a global list, in lists grouped by an arbitrary key, and in lists grouped by
 * an Activity's string form, plus a reverse map from each observer to the keys it was registered
 * under. registerWithContext fills the keyed, reverse and context maps together, so
 * onActivityDestroyed can walk from the Activity to its observers, then to their keys, and strip
 * them out. Membership checks compare by identity and drop null entries as they go.
 * forEachListener dispatches over a snapshot and only prints exceptions thrown by callbacks.
 */
package app.observer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.Reference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.util.ActivityUtil;

/** 用于通用观察者模式注册观察者
 * 主要作用是
 * - 提供全局观察者以及按key分组观察者的加入和移除方法
 * - 支持将观察者与Activity绑定，在Activity销毁时统一移除
 * - 提供一个遍历观察者逻辑的统一方法，忽略回调中的异常
 *
 * @param <T>
 */

public class ObserverRegistry<T> {
    /**
     * 全局监听器 跟activity或者其他生命周期绑定的监听器要分开
     */
    public List<T> listeners = new ArrayList<>();

    /**
     * activity等生命周期绑定的
     * 以key分组保存
     */
    public Map<Object, List<T>> listenersByKey = new ConcurrentHashMap<>();

    /**
     * 用于在销毁时，根据监听器找到其注册的key，然后移除所有key绑定的监听器
     */
    public Map<T, List<Object>> keysByListener = new ConcurrentHashMap<>();

    /**
     * 按上下文（Activity）分组保存的监听器，用于在Activity销毁时统一移除
     */
    public Map<String, List<T>> listenersByContext = new ConcurrentHashMap<>();


    /**
     * Only the global list is checked; keyed and context-bound lists are not counted.
     */
    private boolean hasNoListeners() {
        return listeners.isEmpty() ;
    }

    /**
     * 在指定类中查找同名同参数的方法并调用，失败时继续沿父类查找，直到Object为止
     * @param $this 调用方法的目标对象
     * @param superclass 当前查找的类
     * @param thisMethod 要调用的方法
     * @param args 参数
     */
    private void invokeOnSuperclass(Object $this, Class superclass, Method thisMethod, Object... args) {
        // Walks up the hierarchy one class at a time. getDeclaredMethod sees only methods declared
        // on that exact class, so for Child extends Base with the method declared on Base, the
        // Child lookup throws, the trace is printed, and the recursion invokes it on Base. An
        // exception thrown by the invoked method itself also counts as a failure and moves the
        // search upward; reaching Object stops it.
        try {
            if (superclass == Object.class) {
                return;
            }
            Method method = superclass.getDeclaredMethod(thisMethod.getName(), thisMethod.getParameterTypes());
            method.invoke($this, args);
        } catch (Exception e) {
            e.printStackTrace();
            invokeOnSuperclass($this, superclass.getSuperclass(), thisMethod, args);
        }
    }

    /**
     * 用于在遍历执行listeners内的方法时，将异常忽略，同时清理null
     * @param listeners 列出来跑方法的容器
     * @param action 对每个监听器执行的操作
     * @param <T> 对象类型
     */
    public static <T> void forEachListener(Collection<T> listeners, Action<T> action) {
        if (listeners == null)
            return;
        // Iterating a copy lets actions and the null cleanup change the original collection
        // without this loop failing with a ConcurrentModificationException.
        Iterator<T> iterator = new ArrayList<>(listeners).iterator();
        while (iterator.hasNext()) {
            // The outer catch silently absorbs errors outside the callback, such as remove on a
            // collection that does not support it.
            try {
                T t = iterator.next();
                if (!isNotNull(t)) {
                    listeners.remove(t);
                    continue;
                }
                try {
                    // A failing listener only prints its trace, so the remaining listeners are
                    // still called.
                    action.accept(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Per-listener step run by forEachListener; subclasses pass anonymous implementations that
     * forward one event.
     */
    public interface Action<T> {
        void accept(T listener);
    }

    /**
     * 判断是否不为空
     *
     * @param object
     * @return
     */
    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * 判断引用所指向对象是否存在
     *
     * @param reference
     * @return
     */
    public static boolean isReferenceAlive(Reference reference) {
        // True only when the reference exists and its referent has not been cleared.
        return reference != null && reference.get() != null;
    }


    /**
     * 注册监听器 跟视图生命周期或者其它生命周期绑定的 要调用对应的注册和移除
     *
     * @param listener
     */
    public synchronized void addListener(T listener) {
        // Adding the same instance twice leaves one entry, because the check is by identity.
        if (containsListener(listeners, listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * 是否包含监听器 同时清理null
     *
     * @param list
     * @param t
     * @return
     */
    public boolean containsListener(List list, T t) {
        // Removing nulls while scanning means this check changes the list; entries after a match
        // are left unchecked, and the list must support Iterator.remove.
        for (Iterator<T> iter = list.iterator(); iter.hasNext(); ) {
            Object c = iter.next();
            if (!isNotNull(c)) {
                iter.remove();
                continue;
            }
            // Identity, not equals: two equal but distinct objects both count as absent.
            if (t == c) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addListenerUnique(List<T> list, T listener) {
        if (containsListener(list, listener)) {
            return;
        }
        list.add(listener);
    }

    /**
     * Only the global and key-grouped lists are emptied; keysByListener and listenersByContext
     * keep their entries.
     */
    public void clearAll() {
        listeners.clear();
        listenersByKey.clear();
    }

    /**
     * 获取到对应的监听器
     * @param key
     * @return
     */
    public List<T> getListeners(Object key) {
        // A missing key yields a fresh list that is not stored, so adding to it registers nothing;
        // a present key returns the live stored list.
        List<T> listeners = listenersByKey.get(key);
        if (listeners == null) {
            return new ArrayList<>();
        }
        return listeners;
    }

    public synchronized void removeListenerFrom(List<T> list, T listener) {
        try {
            // Every identity match is removed, not just the first, and nulls are dropped on the
            // way.
            for (Iterator<T> iterator = list.iterator(); iterator.hasNext(); ) {
                T t = iterator.next();
                if (!isNotNull(t)) {
                    iterator.remove();
                    continue;
                }
                if (listener == t) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除监听 解除key绑定监听
     *
     * @param key
     * @param listener
     */
    public synchronized void unregisterListener(Object key, T listener) {
        // Null keys and keys whose toString is empty are ignored.
        if (key == null || TextUtils.isEmpty(key.toString())) {
            return;
        }
        List<T> list = listenersByKey.get(key);
        if (list != null) {
            removeListenerFrom(list, listener);

            // Dropping the emptied list makes the key look never used to getListeners and
            // registerListener.
            if (list.isEmpty()) {
                listenersByKey.remove(key);
            }
        }

    }

    /**
     * 释放到对应的key的监听器 对应的key空了
     * @param key
     */
    public void release(Object key) {
        // Detaching before clearing means a caller still holding this list from getListeners sees
        // it empty.
        List<T> list = listenersByKey.remove(key);
        if (list != null) {
            list.clear();
        }
    }

    /**
     * 注册监听 key一般和界面绑定
     *
     * @param key
     * @param listener
     */
    public synchronized void registerListener(Object key, T listener) {
        // The new list is stored before the add, so the map always holds the list that receives
        // the listener.
        List<T> list = listenersByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listenersByKey.put(key, list);
        }
        addListenerUnique(list, listener);
    }


    public void onActivityDestroyed(Activity activity) {
        // The lookup relies on activity.toString() equalling the contextKey that
        // registerWithContext built for the same Activity.
        String key = activity.toString();
        List<T> list = listenersByContext.remove(key);
        if (list != null) {
            for (T listener : list) {
                // Global-list removal uses equals and drops the first match only.
                listeners.remove(listener);
                List<Object> keys = keysByListener.remove(listener);
                if (keys == null) {
                    continue;
                }
                for (Object single : keys) {
                    List<T> listenerList = listenersByKey.get(single);
                    if (listenerList == null) {
                        listenersByKey.remove(single);
                        continue;
                    }
                    // One removal is enough per key list, since registerListener keeps each
                    // instance there at most once.
                    listenerList.remove(listener);

                    if (listenerList.isEmpty()) {
                        listenersByKey.remove(single);
                    }
                }
                keys.clear();
            }
        }
    }

    /**
     * 移除全局监听器
     */
    public synchronized void removeListener(T listener) {
        removeListenerFrom(listeners, listener);
    }

    /**
     * 跟 Context 的生命周期一起绑定
     * @param context
     * @param key
     * @param listener
     */
    public synchronized void registerWithContext(Context context, Object key, T listener) {
        // The key list is updated first; the listener-to-key record and the Activity record that
        // follow are what onActivityDestroyed later follows.
        registerListener(key, listener);
        // The context is resolved through ActivityUtil.getActivity, and that object's toString
        // becomes the grouping key.
        String contextKey = ActivityUtil.getActivity(context).toString();
        List<Object> keys = keysByListener.get(listener);
        if (keys == null) {
            keys = new ArrayList<>();
            keysByListener.put(listener, keys);
        }
        // The key is appended on every call, so the same pair registered twice is listed twice;
        // the second visit in onActivityDestroyed finds nothing left to remove.
        keys.add(key);
        List<T> listenerList = listenersByContext.get(contextKey);
        if (listenerList == null) {
            listenerList = new ArrayList<>();
            listenersByContext.put(contextKey, listenerList);
        }
        listenerList.add(listener);
    }


    public void destroy() {
    }
}

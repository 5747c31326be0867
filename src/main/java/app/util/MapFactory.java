/*
 * Each call builds a separate, unsynchronized WeakHashMap; callers keep the instance to share it.
 */
package app.util;

import java.util.Map;
import java.util.WeakHashMap;

public class MapFactory {

    /**
     * 以上下文为键的表，上下文回收后其条目随之释放
     */
    public static <K, V> Map<K, V> createMap() {
        return new WeakHashMap<>();
    }
}

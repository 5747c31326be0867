/*
 * Exposes SystemProperties get(String) and getInt(String, int) as static reflective invokers,
 * built once when the class initialises.
 */
package app.core.base.mirror.platform.props;

import app.reflect.ReflectHelper;
import app.reflect.StaticMethodInvoker;

/**
 * android.os.SystemProperties 的反射调用
 */
public class SystemProps {
    /**
     * Loaded once at class initialisation and shared by both invokers.
     */
    private static final Class CLASS = ReflectHelper.load("android.os.SystemProperties");

    public static final StaticMethodInvoker<String> get = new StaticMethodInvoker<String>()
            .setClass(CLASS).setMethodName("get").setMethodParams(String.class);

    public static final StaticMethodInvoker<Integer> getInt = new StaticMethodInvoker<Integer>()
            .setClass(CLASS).setMethodName("getInt").setMethodParams(String.class, int.class);
}

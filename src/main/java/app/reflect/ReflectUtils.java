package app.reflect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

/**
 * java反射
 */
public class ReflectUtils {

    private static final ClassLoader classLoader = ReflectUtils.class.getClassLoader();

    /**
     * 将一个对象实例的所有字段值,复制到另一个对象实例
     *
     * @param fromObject 原始对象实例
     * @param toObject   需要拷贝数据的对象实例
     * @param clazz      两个对象实例的公共类对象
     */
    public static final void copyField(final Object fromObject, Object toObject, final Class clazz) {
        if (fromObject == null || toObject == null || clazz == null) {
            return;
        }

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            //如需修改变量值,则需要设置Field的accessible属性.这里仅仅将变量值由fromClass传到toClass
            field.setAccessible(true);
            try {
                field.set(toObject, field.get(fromObject));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取所有的Interface类对象
     *
     * @param clazz Class实例
     */
    public static final Class[] getAllInterface(final Class clazz) {
        HashSet collection = new HashSet<Class>();
        getAllInterfaces(clazz, collection);
        return (Class[]) collection.toArray(new Class[0]);
    }

    /**
     * 获取所有的Interface类对象
     *
     * @param clazz      Class实例
     * @param collection 收集到的Interface集合.使用HashSet<Class>收集
     */
    public static final void getAllInterfaces(final Class clazz, final HashSet<Class> collection) {
        Class[] interfaces = clazz.getInterfaces();
        collection.addAll(Arrays.asList(interfaces));
        Class parent = clazz.getSuperclass();
        if (parent != null) {
            getAllInterfaces(parent, collection);
        }
    }

    /**
     * 在getDeclaredMethods()中按名称查找方法,不比较参数,返回第一个同名的Method对象
     *
     * @param clazz      该Method所属的Class对象
     * @param methodName 该Method的名称
     * @return 方法Method. 若不存在则返回null
     */
    public static final Method getMethodByName(Class clazz, String methodName) {
        if (clazz != null && !TextUtils.isEmpty(methodName)) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * 调用Method的invoke()方法
     *
     * @param founder 调用该Method的对象实例.若是Method是静态方法,则为null
     * @param method  需要调用的Method对象
     * @param params  参数对象数组
     * @return 方法的返回对象.若调用异常则返回null
     */
    public static final Object invokeMethod(final Object founder, final Method method, final Object[] params) {
        try {
            return method.invoke(founder, params);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断subclass是否为baseClass本身或其子类(实现类)
     *
     * @param subclass  子类
     * @param baseClass 父类
     * @return 任一参数为null时返回false
     */
    public static final boolean isAssignableFrom(final Class subclass, final Class baseClass) {
        if (subclass == null || baseClass == null) {
            return false;
        }
        return baseClass.isAssignableFrom(subclass);
    }

    /**
     * 判断object是否为clazz的实例
     *
     * @param object 对象实例
     * @param clazz  类对象
     * @return 任一参数为null时返回false
     */
    public static final boolean isInstance(final Object object, final Class clazz) {
        if (object == null || clazz == null) {
            return false;
        }
        return clazz.isInstance(object);
    }

    /**
     * 加载指定类名的类
     *
     * @param className 该类名称
     * @return 类对象
     */
    public static final Class load(String className) {
        return load(className, false);
    }

    /**
     * 设置Intent对象的ClassLoader值
     *
     * @param intent
     */
    public static final void setClassLoader(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        intent.setExtrasClassLoader(classLoader);
    }

    /**
     * 加载指定类名的类
     *
     * @param className 该类名称
     * @param showLog   是否开启反射报错日志输出
     * @return 类对象
     */
    public static final Class load(String className, boolean showLog) {
        return load(className, showLog, classLoader);
    }

    /**
     * 加载指定类名的类
     *
     * @param className   该类名称
     * @param showLog     是否开启反射报错日志输出
     * @param classLoader 类加载器
     * @return 类对象
     */
    public static final Class load(String className, boolean showLog, ClassLoader classLoader) {
        try {
            return classLoader.loadClass(className);
        } catch (Exception e) {
            if (showLog) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final void setClassLoader(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(classLoader);
    }
}

/*
 * Reads and writes one named instance field of a target class through reflection, caching the
 * resolved Field after the first successful lookup. The fluent setters configure the class, name,
 * default value and logging. getFieldValue and setFieldValue then resolve the field lazily and
 * swallow every exception, with reads returning the default instead. Set the class and name before
 * the first access, because a cached Field is never looked up again.
 */
package app.reflect;

import java.lang.reflect.Field;

/**
 * 非静态成员
 *
 * @param <T> 成员(或成员返回值)的数据类型
 */
public class InstanceField<T> extends ReflectHelper<T> {

    private String fieldName;
    private Field  field;

    /**
     * 获取Field对象
     */
    private InstanceField<T> resolveField() {
        // Once found, the Field is kept even if setFieldName or setClass is called later. A failed
        // lookup is caught and leaves the field null, so the next call tries again.
        if (field != null) {
            return this;
        }
        try {
            field = super.getDeclaredField(fieldName);
        } catch (Exception e) {
            //ignore
        }
        return this;
    }

    /**
     * 获取该Field对象
     *
     * @return Field对象.若不存在或访问异常则返回null
     */
    public Field getField() {
        return resolveField().field;
    }

    /**
     * 获取该成员(或成员返回值)的数据
     *
     * @param source 该成员所属的实例对象
     * @return 该成员(或成员返回值)的数据.若获取异常则返回默认值
     */
    public final T getFieldValue(Object source) {
        try {
            if (clazz == null) {
                // With no class set, the first source's runtime class is used and kept for all
                // later calls.
                clazz = source.getClass();
            }
            // An unresolved field makes this dereference throw, and the catch turns that into
            // defaultValue; a null source ends the same way.
            return (T) resolveField().field.get(source);
        } catch (Exception e) {
            if (showLogger) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    /**
     * 判断该Field对象是否存在.
     *
     * @return true或false
     */
    public final boolean hasField() {
        return (resolveField().field != null);
    }

    /**
     * 设置需要获取成员(或成员方法)的Class对象.
     *
     * @param clazz Class对象
     */
    public final InstanceField<T> setClass(Class clazz) {
        super.clazz = clazz;
        return this;
    }

    /**
     * 设置默认数据,当获取的成员则为空
     *
     * @param defaultValue 默认数据
     */
    public final InstanceField<T> setDefaultValue(T defaultValue) {
        super.defaultValue = defaultValue;
        return this;
    }

    /**
     * 设置需要获取成员(或成员方法)的名称
     *
     * @param fieldName 成员(或成员方法)的名称
     */
    public final InstanceField<T> setFieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
    }

    /**
     * 设置该成员(或成员返回值)的数据
     *
     * @param source    该成员所属的实例对象
     * @param fieldData 该成员(或成员返回值)的数据
     */
    public final void setFieldValue(Object source, T fieldData) {
        try {
            if (clazz == null) {
                clazz = source.getClass();
            }
            // Failures, including an unresolved field or a null source, are swallowed. The write
            // is then skipped, with at most a printed stack trace.
            resolveField().field.set(source, fieldData);
        } catch (Exception e) {
            if (showLogger) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置是否开启日志输出功能
     *
     * @param showLogger true为开启,false为关闭
     */
    public final InstanceField<T> setShowLogger(boolean showLogger) {
        super.showLogger = showLogger;
        return this;
    }
}

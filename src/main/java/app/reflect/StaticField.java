/*
 * Reads and writes one named static field through reflection, configured with fluent setters and
 * caching the Field once it resolves. Unlike the instance variant, it has no object to take a
 * class from, so only setClass ever assigns the class. Reads fall back to the default value on any
 * failure.
 */
package app.reflect;

import java.lang.reflect.Field;

/**
 * 静态成员
 *
 * @param <T> 成员(或成员返回值)的数据类型
 */
public class StaticField<T> extends ReflectHelper<T> {

    private String fieldName;
    private Field  field;

    /**
     * 获取Field对象
     */
    private StaticField<T> resolveField() {
        if (field != null) {
            return this;
        }
        // Nothing is caught here, so any exception from the lookup reaches the caller.
        // getFieldValue and setFieldValue catch it, while hasField lets it propagate.
        field = super.getDeclaredField(fieldName);
        return this;
    }

    /**
     * 获取成员(或成员返回值)的数据
     *
     * @return 成员(或成员返回值)的数据.若获取异常则返回默认值
     */
    public final T getFieldValue() {
        try {
            // The receiver is null because the field is static. An unresolved field throws here,
            // and the catch returns defaultValue.
            return (T) resolveField().field.get(null);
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
    public final StaticField<T> setClass(Class clazz) {
        super.clazz = clazz;
        return this;
    }

    /**
     * 设置默认数据,当获取的成员则为空
     *
     * @param defaultValue 默认数据
     */
    public final StaticField<T> setDefaultValue(T defaultValue) {
        super.defaultValue = defaultValue;
        return this;
    }

    /**
     * 设置需要获取成员(或成员方法)的名称
     *
     * @param fieldName 成员(或成员方法)的名称
     */
    public final StaticField<T> setFieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
    }

    /**
     * 设置成员(或成员返回值)的数据
     *
     * @param data 成员(或成员返回值)的数据
     */
    public final void setFieldValue(T data) {
        try {
            // Errors, including an unresolved field, are swallowed, leaving the field unchanged.
            resolveField().field.set(null, data);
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
    public final StaticField<T> setShowLogger(boolean showLogger) {
        super.showLogger = showLogger;
        return this;
    }
}

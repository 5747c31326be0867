/*
 * A ParameterizedType built at runtime from a raw class and type arguments, with no owner type.
 * equals and hashCode use the raw type and arguments, so it can match equal types produced by
 * reflection. walkSuperTypes is a separate helper that climbs a class hierarchy and reports
 * concrete class arguments.
 */
package app.net.request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * 运行时拼出的泛型类型，如 ApiResponse&lt;List&lt;T&gt;&gt;，供 fastjson 解析
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class rawType;
    private final Type[] typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        this.rawType = rawType;
        this.typeArguments = typeArguments;
    }

    /**
     * 自子类向上，依次把每层泛型父类的具体类型参数交给 consumer
     */
    public static void walkSuperTypes(Class clazz, Consumer<Type> consumer) {
        // Stops at Object or a null superclass, so an interface or Object itself yields nothing.
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                    // Only Class arguments are passed on. For a class extending ListRequest<Foo>,
                    // Foo is reported, while ListRequest's T and ListTypeRequest's List<T> are
                    // skipped.
                    if (argument instanceof Class) {
                        consumer.accept(argument);
                    }
                }
            }
        }
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns the stored array itself, not a copy.
        return typeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType other = (ParameterizedType) o;
        // The other type's owner must be null, matching getOwnerType here.
        return rawType.equals(other.getRawType()) && other.getOwnerType() == null
                && Arrays.equals(typeArguments, other.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode();
    }
}

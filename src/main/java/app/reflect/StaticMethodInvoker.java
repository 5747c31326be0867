/*
 * Same lookup and caching as MethodInvoker, but calls the method with a null receiver, so it only
 * works for static methods. Arguments are passed unchanged, with no InvokeCallback handling. The
 * class must be set beforehand; failures return defaultValue and are printed only when showLogger
 * is true.
 */
package app.reflect;

import java.lang.reflect.Method;

/**
 * 
 * 静态方法调用
 * 
 */
public class StaticMethodInvoker<T> extends ReflectHelper<T> {

	private Method method;
	private String methodName;
	private Class[] methodParams;

	public final StaticMethodInvoker<T> buildMethod() {
		if (method != null) {
			return this;
		}
		method = getMethod(methodName, methodParams);

		if (method == null) {
			Method[] allMethod = getDeclaredMethods();
			for (Method m : allMethod) {
				// Without a break, the last same-named declared method found is kept.
				if (m.getName().equals(methodName)) {
					method = m;
				}
			}
		}
		return this;
	}

	public boolean hasMethod() {
		return buildMethod().method != null;
	}

	@SuppressWarnings("unchecked")
	public final T invoke(Object... parameters) {

		try {
			if (parameters == null || parameters.length == 0) {
				// A null receiver suits static methods only; an instance method throws here and
				// defaultValue is returned.
				return (T) buildMethod().method.invoke(null);
			} else {
				return (T) buildMethod().method.invoke(null, parameters);
			}
		} catch (Exception e) {
			if (showLogger) {
				e.printStackTrace();
			}
			return defaultValue;
		}
	}

	public final StaticMethodInvoker<T> setClass(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public final StaticMethodInvoker<T> setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public final StaticMethodInvoker<T> setMethodName(String methodName) {
		this.methodName = methodName;
		return this;
	}

	public final StaticMethodInvoker<T> setMethodParams(Class... methodParams) {
		this.methodParams = methodParams;
		return this;
	}

	public final StaticMethodInvoker<T> setShowLogger(boolean showLogger) {
		this.showLogger = showLogger;
		return this;
	}
}

/*
 * Fluent helper that calls an instance method reflectively. buildMethod looks the method up once
 * by name and parameter types and caches it, falling back to a search of all declared methods by
 * name alone. invoke takes the class from the sender when none was set, strips a trailing
 * InvokeCallback from the arguments and reports success or failure to it. Any failure prints the
 * error and returns defaultValue.
 */
package app.reflect;

import java.lang.reflect.Method;

public class MethodInvoker<T> extends ReflectHelper<T> {

	/**
	 * Cached lookup result; once set, later changes to the name or parameter types are ignored.
	 */
	public Method method;
	private String methodName;
	private Class[] methodParams;

	public final MethodInvoker<T> buildMethod() {
		if (method != null) {
			return this;
		}
		method = getMethod(methodName, methodParams);

		if (method == null) {
			Method[] allMethod = getDeclaredMethods();
			// The loop does not stop at the first match, so among overloads the last one in
			// declaration order wins.
			for (Method m : allMethod) {
				if (m.getName().equals(methodName)) {
					method = m;
				}
			}
		}
		return this;
	}

	public final boolean hasMethod() {
		return buildMethod().method != null;
	}

	@SuppressWarnings("unchecked")
	public final T invoke(Object sender, Object... parameters) {
		InvokeCallback callback = null;
		try {
			// The sender's class is used only when no class was set; a null sender throws here and
			// ends in defaultValue.
			if (clazz == null) {
				clazz = sender.getClass();
			}

			// a trailing InvokeCallback is taken off the arguments and notified of the result
			if (parameters != null && parameters.length > 0) {
				Object parameter = parameters[parameters.length - 1];
				if (parameter instanceof InvokeCallback) {
					callback = (InvokeCallback) parameter;
					Object[] newArray = new Object[parameters.length - 1];
					System.arraycopy(parameters, 0, newArray, 0, newArray.length);

					parameters = newArray;
				}
			}

			Object object = null;
			if (parameters == null || parameters.length == 0) {
				object = buildMethod().method.invoke(sender);

			} else {
				object = buildMethod().method.invoke(sender, parameters);
			}

			if (callback != null) {
				callback.invokeResult(true);
			}
			return (T) object;

		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.invokeResult(false);
			}
			return defaultValue;
		}
	}

	public final MethodInvoker<T> setClass(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public final MethodInvoker<T> setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public final MethodInvoker<T> setMethodName(String methodName) {
		this.methodName = methodName;
		return this;
	}

	public final MethodInvoker<T> setMethodParams(Class... methodParams) {
		this.methodParams = methodParams;
		return this;
	}

	public final MethodInvoker<T> setShowLogger(boolean showLogger) {
		this.showLogger = showLogger;
		return this;
	}

}

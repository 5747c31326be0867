/*
 * Fluent helper that creates instances through a constructor looked up reflectively. Callers set
 * the class and parameter types; ctor resolves and caches the constructor through
 * ReflectHelper.getConstructor and calls it. On any failure it prints the error and returns null,
 * not defaultValue.
 */
package app.reflect;

import java.lang.reflect.Constructor;

public class CtorInvoker<T> extends ReflectHelper<T> {

	private Constructor constructor;
	private Class[] constructorParams;

	@SuppressWarnings("unchecked")
	public T ctor(Object... parameters) {
		try {
			if (parameters == null || parameters.length == 0) {
				return (T) buildCtor().constructor.newInstance();
			} 
			else {
				
				return (T) buildCtor().constructor.newInstance(parameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Caches a found constructor; changing the class or parameter types afterwards has no effect.
	 * A null result is retried on the next call.
	 */
	public CtorInvoker<T> buildCtor() {
		if (constructor != null) {
			return this;
		}
		constructor = getConstructor(constructorParams);
		return this;
	}

	public boolean hasCtor() {
		return buildCtor().constructor != null;
	}

	public CtorInvoker<T> setClass(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public CtorInvoker<T> setConstructorParams(Class... constructorParams) {
		this.constructorParams = constructorParams;
		return this;
	}

	public final CtorInvoker<T> setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public final CtorInvoker<T> setShowLogger(boolean showLogger) {
		this.showLogger = showLogger;
		return this;
	}

}

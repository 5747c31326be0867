package app.reflect;

import java.lang.reflect.Constructor;

public class CtorInvoker<T> extends ReflectHelper<T> {

	private Constructor c;
	private Class[] constructorParams;

	@SuppressWarnings("unchecked")
	public T ctor(Object... parameters) {
		try {
			if (parameters == null || parameters.length == 0) {
				Object t = buidlCtor().c.newInstance();
				return (T) t;
			} 
			else {
				
				Object t = buidlCtor().c.newInstance(parameters);
				return (T) t;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public CtorInvoker<T> buidlCtor() {
		if (c != null) {
			return this;
		}
		c = getConstructor(constructorParams);
		return this;
	}

	public boolean hasCtor() {
		return buidlCtor().c != null;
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

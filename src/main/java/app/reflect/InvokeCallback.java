/*
 * Receives true after a MethodInvoker call returns and false when it throws.
 */
package app.reflect;

/**
 * 反射回调
 */
public interface InvokeCallback {

	void invokeResult(boolean result);
}

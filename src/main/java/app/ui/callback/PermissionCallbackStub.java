/*
 * PermissionCallback whose success and failure hooks are empty, so a subclass can override just
 * one of them.
 */
package app.ui.callback;

import android.os.RemoteException;

import lib.framework.core.PermissionResultListener.PermissionCallback;

/**
 * 权限检查回调的空实现
 */
public class PermissionCallbackStub extends PermissionCallback {
    @Override
    public void onCheckPermissionFail() throws RemoteException {

    }

    @Override
    public void onCheckPermissionSuccess() throws RemoteException {

    }
}

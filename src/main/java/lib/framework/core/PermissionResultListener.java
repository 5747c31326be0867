/*
 * Defines a two-method callback that can cross processes as a Binder, in the shape of
 * AIDL-generated stubs. PermissionCallback is the receiving side: subclasses implement the two
 * methods, and each incoming transaction is checked against the interface descriptor and
 * dispatched to them. asInterface returns the local object when the binder lives in this process.
 * Otherwise it wraps the binder in a Proxy, which turns each call into a transaction and rethrows
 * any exception written by the other side.
 */
package lib.framework.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 权限检查结果回调，可随 PermissionBean 经 Binder 传到权限页
 */
public interface PermissionResultListener extends IInterface {

    void onCheckPermissionSuccess() throws RemoteException;

    void onCheckPermissionFail() throws RemoteException;

    abstract class PermissionCallback extends Binder implements PermissionResultListener {
        /**
         * The descriptor is the interface's class name; both sides must use the same value, or
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = PermissionResultListener.class.getName();
        /**
         * Proxy and onTransact must agree on these codes: success is FIRST_CALL_TRANSACTION and
         * fail is the next one.
         */
        private static final int TRANSACTION_SUCCESS = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_FAIL = IBinder.FIRST_CALL_TRANSACTION + 1;

        public PermissionCallback() {
            // attachInterface lets queryLocalInterface find this object, so callers in the same
            // process skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static PermissionResultListener asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder yields null rather than a Proxy.
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PermissionResultListener) {
                return (PermissionResultListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_SUCCESS || code == TRANSACTION_FAIL) {
                data.enforceInterface(DESCRIPTOR);
                if (code == TRANSACTION_SUCCESS) {
                    onCheckPermissionSuccess();
                } else {
                    onCheckPermissionFail();
                }
                reply.writeNoException();
                return true;
            }
            // Other codes, such as the framework's own ping and dump requests, go to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PermissionResultListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCheckPermissionSuccess() throws RemoteException {
                call(TRANSACTION_SUCCESS);
            }

            @Override
            public void onCheckPermissionFail() throws RemoteException {
                call(TRANSACTION_FAIL);
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a synchronous call that waits for the reply;
                    // readException rethrows a failure reported by the receiving side.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

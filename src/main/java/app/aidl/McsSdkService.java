/*
 * Defines a one-method binder interface for passing a Bundle to another process, together with the
 * Stub and Proxy pair that marshals the call. Callers get an instance from Stub.asInterface, which
 * returns a same-process object registered under the descriptor directly and wraps any other
 * binder in a Proxy. Proxy.sendBundle writes the descriptor token, a presence flag and the bundle
 * into a parcel, then sends transaction code 1. When the transaction reports failure and a default
 * implementation is set, the call goes to that implementation instead.
 */
package app.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {

    void sendBundle(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements McsSdkService {

        public static McsSdkService getDefaultImpl() {
            return Proxy.instance;
        }

        /**
         * A null binder gives null. A local object found under the descriptor is reused only if it
         * implements this interface; otherwise every call goes through a Proxy over the binder.
         */
        public static McsSdkService asInterface(IBinder binder) {
            if (binder == null) return null;

            IInterface iface = binder.queryLocalInterface("com.mcs.aidl.IMcsSdkService");
            if (iface != null && iface instanceof McsSdkService) {
                return (McsSdkService) iface;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements McsSdkService {
            public static McsSdkService instance;

            private IBinder remote;

            Proxy(IBinder  rem) {
                remote = rem;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendBundle(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try{
                    _data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");

                    // The leading int marks presence: 1 is followed by the bundle's contents, and
                    // 0 stands alone for a null bundle, so the receiver can tell the two cases
                    // apart.
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags 0 makes this a two-way call that waits for the reply. readException
                    // then rethrows any exception the remote side wrote into the reply.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendBundle(bundle);

                        return;
                    }

                    _reply.readException();

                }finally {
                   // Both parcels come from the pool, so they are recycled on every path,
                   // including the early return through the default implementation.
                   _reply.recycle();
                   _data.recycle();
                }
            }

        }

    }


}

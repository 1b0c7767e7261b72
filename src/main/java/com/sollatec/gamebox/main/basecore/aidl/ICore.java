/*
 * Binder contract shared by the app's processes: get a version number, look up a binder by name,
 * and register a binder under a name. Stub is the receiving side. Its onTransact checks the
 * interface token, dispatches on the transaction code and writes a no-exception header before any
 * result, which CoreProxy reads back in the same order. asInterface returns the local object when
 * the binder belongs to this process and a CoreProxy otherwise.
 */
package com.sollatec.gamebox.main.basecore.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICore extends IInterface {

    public int getVersion() throws RemoteException;

    public IBinder getService(String packName) throws RemoteException;

    public void addService(String packName, IBinder service) throws RemoteException;

    public static abstract class Stub extends Binder implements ICore {

        private static final String DESCRIPTOR = "com.sollatec.gamebox.main.basecore.aidl.ICore";
        /**
         * Codes count upward from FIRST_CALL_TRANSACTION, and CoreProxy uses these same constants,
         * so both ends of a call must be built with identical values.
         */
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_addService = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process finds it.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICore asInterface(IBinder iBinder) {
            ICore iCore = null;
            if (iBinder == null) {
                return null;
            } else {
                // Non-null only when the binder is a Stub in this process; calls then go straight
                // to the Java object with no parceling.
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof ICore) {
                    iCore = (ICore) iInterface;
                } else {
                    iCore = new CoreProxy(iBinder);
                }
                return iCore;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {

                // Answers the framework's descriptor query without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_getVersion:
                    // Throws SecurityException when the token the caller wrote differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int v = getVersion();
                    reply.writeNoException();
                    reply.writeInt(v);
                    return true;

                case TRANSACTION_getService:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder service = getService(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(service);
                    return true;

                case TRANSACTION_addService:
                    data.enforceInterface(DESCRIPTOR);
                    addService(data.readString(), data.readStrongBinder());
                    reply.writeNoException();
                    return true;
            }
            // Any other code falls through to Binder, which handles the system codes and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }
    }
}

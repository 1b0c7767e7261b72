/*
 * Client side of the ICore binder interface. Each method packs its arguments into a Parcel, sends
 * them over the remote IBinder with a transaction code from ICore.Stub, and unpacks the reply.
 * ICore.Stub.asInterface creates one when the binder lives in another process, so callers use the
 * same ICore methods whether the target is local or remote.
 */
package com.sollatec.gamebox.main.basecore.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CoreProxy implements ICore {

    /**
     * Binder of the remote ICore.Stub; every call is sent through it, and asBinder returns it
     * unchanged.
     */
    private IBinder remote;

    CoreProxy(IBinder iBinder) {
        remote = iBinder;

    }

    @Override
    public int getVersion() throws RemoteException {
        // Both parcels come from the shared pool and are recycled in finally, so an exception from
        // transact or readException still returns them.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // This token must equal the literal DESCRIPTOR in ICore.Stub. Renaming or moving ICore
            // without updating that literal makes enforceInterface reject every call.
            data.writeInterfaceToken(ICore.class.getName());
            // Flags 0 makes this a blocking two-way call, so the reply is filled before transact
            // returns.
            remote.transact(ICore.Stub.TRANSACTION_getVersion, data, reply, 0);
            // Reads the header written by writeNoException on the Stub side, and rethrows an
            // exception if the remote method reported one.
            reply.readException();
            return reply.readInt();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder getService(String packName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ICore.class.getName());
            // Arguments are written in the order onTransact reads them: token first, then the
            // name.
            data.writeString(packName);
            remote.transact(ICore.Stub.TRANSACTION_getService, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void addService(String packName, IBinder service) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ICore.class.getName());
            data.writeString(packName);
            // Name before binder, matching the readString then readStrongBinder order in
            // onTransact.
            data.writeStrongBinder(service);
            remote.transact(ICore.Stub.TRANSACTION_addService, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return ICore.class.getName();
    }
}

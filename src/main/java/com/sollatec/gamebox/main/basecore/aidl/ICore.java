package com.sollatec.gamebox.main.basecore.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface through which each process's core reports its version and exchanges named
 * service binders.
 */
public interface ICore extends IInterface {

    public int getVersion() throws RemoteException;

    public IBinder getService(String packName) throws RemoteException;

    public void addService(String packName, IBinder service) throws RemoteException;
}

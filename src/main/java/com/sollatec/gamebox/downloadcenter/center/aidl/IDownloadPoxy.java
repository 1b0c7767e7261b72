package com.sollatec.gamebox.downloadcenter.center.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of each process's DPN proxy. The stub assigns each method a fixed transaction
 * code.
 */
public  interface  IDownloadPoxy extends IInterface {
    int getVersion() throws RemoteException;
    void addTask(String json) throws RemoteException;
}

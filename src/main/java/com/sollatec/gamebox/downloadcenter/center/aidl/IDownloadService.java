package com.sollatec.gamebox.downloadcenter.center.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the DPS service. Each method maps to a fixed transaction code in its stub.
 */
public interface IDownloadService extends IInterface {
    int getVersion() throws RemoteException;
    int getStatus(int apkId) throws RemoteException;
    void saveTask(int apkId, String json) throws RemoteException;
    String getInfo(int apkId) throws RemoteException;
}

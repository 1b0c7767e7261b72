/*
 * Contract that clients use to query and start downloads in the download process, along with the
 * Stub that unpacks incoming transactions for DownloadServiceCenter. asInterface returns the local
 * object when the binder belongs to this process and a DownloadServiceProxy otherwise, so callers
 * use the same interface either way. The transaction codes are not in declaration order: saveTask
 * is 2 and getStatus is 3. The proxy and the Stub both use these constants, so changing a value
 * here moves both sides together.
 */
package com.sollatec.gamebox.downloadcenter.center.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface IDownloadService extends IInterface {
    int getVersion() throws RemoteException;
    int getStatus(int apkId) throws RemoteException;
    void saveTask(int apkId, String json) throws RemoteException;
    String getInfo(int apkId) throws RemoteException;

public static abstract  class Stub  extends Binder  implements IDownloadService
{
private static final String DESCRIPTOR  = "com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService";
static final int TRANSACTION_getVersion  = 1;
static final int TRANSACTION_getStatus  = 3;
static final int TRANSACTION_saveTask  = 2;
static final int TRANSACTION_getInfo  = 4;

public Stub()
{
	attachInterface(this,  "com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
}

public static IDownloadService asInterface(IBinder obj)
{
	IDownloadService result  = null;
	if (obj == null)
		return null;
	IInterface iin  = obj.queryLocalInterface("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
	if ((iin == null) || (!(iin instanceof IDownloadService)))
		result = new DownloadServiceProxy(obj);
	else
		result = (IDownloadService)iin;
	return result;
}

@Override
public IBinder asBinder()
{
	return this;
}
@Override
public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
{
	// _arg0 holds the apkId and _arg1 either the json argument or getInfo's result; both are
	// reused across the cases.
	int _arg0;
	String _arg1;
	switch (code)
	{
	case INTERFACE_TRANSACTION: 
		reply.writeString("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
		return true;
	case TRANSACTION_getVersion:
		data.enforceInterface("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
		int _result2  = getVersion();
		reply.writeNoException();
		reply.writeInt(_result2);

		return true;
	case TRANSACTION_getStatus:
		data.enforceInterface("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
		_arg0 = data.readInt();
		int _result4  = getStatus(_arg0);
		reply.writeNoException();
		reply.writeInt(_result4);

		return true;
	case TRANSACTION_saveTask:
		data.enforceInterface("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
		_arg0 = data.readInt();
		// Reads the int and then the string, the order in which DownloadServiceProxy.saveTask
		// writes them.
		_arg1 = data.readString();
		saveTask(_arg0, _arg1);
		reply.writeNoException();
		return true;
	case TRANSACTION_getInfo:

		data.enforceInterface("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
		_arg0 = data.readInt();
		_arg1 = getInfo(_arg0);
		reply.writeNoException();
		// An empty result for an unknown task is passed back unchanged, and DownloadPoxyCenter
		// tests for it.
		reply.writeString(_arg1);
		return true;
	}
	// Unknown codes fall through to Binder.onTransact.
	return super.onTransact(code, data, reply, flags);
}
}
}

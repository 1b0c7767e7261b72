/*
 * Binder contract that lets the download process push task JSON into client processes, together
 * with its server-side Stub. The Stub constructor attaches the object under its descriptor, so
 * asInterface returns the object itself when caller and implementer share a process and wraps the
 * binder in DownloadPoxyProxy otherwise. onTransact maps the transaction codes back to getVersion
 * and addTask.
 */
package com.sollatec.gamebox.downloadcenter.center.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public  interface  IDownloadPoxy extends IInterface {
    int getVersion() throws RemoteException;
    void addTask(String json) throws RemoteException;

public static abstract class  Stub  extends Binder  implements IDownloadPoxy
{
	private static final String DESCRIPTOR  = "com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadPoxy";
	static final int TRANSACTION_getVersion  = 1;
	static final int TRANSACTION_addTask  = 2;

	public Stub()
	{
		attachInterface(this,  "com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadPoxy");
	}

	public static IDownloadPoxy asInterface(IBinder obj)
	{
		IDownloadPoxy result  = null;
		if (obj == null)
			return null;
		IInterface iin  = obj.queryLocalInterface("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadPoxy");
		if ((iin == null) || (!(iin instanceof IDownloadPoxy)))
			result = new DownloadPoxyProxy(obj);
		else
			result = (IDownloadPoxy)iin;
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
		int _arg0;
		switch (code)
		{
		// Answers the framework's descriptor query without checking a token.
		case INTERFACE_TRANSACTION: 
			reply.writeString("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadPoxy");
			return true;
		case TRANSACTION_getVersion:
			// enforceInterface rejects a parcel whose token is not this descriptor before any
			// argument is read.
			data.enforceInterface("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadPoxy");
			_arg0 = getVersion();
			reply.writeNoException();
			reply.writeInt(_arg0);

			return true;
		case TRANSACTION_addTask:
			data.enforceInterface("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadPoxy");
			String _arg1  = data.readString();
			addTask(_arg1);
			reply.writeNoException();
			return true;
		}
		// Codes other than the ones above fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
}

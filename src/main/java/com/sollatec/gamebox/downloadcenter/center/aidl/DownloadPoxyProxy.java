/*
 * Client-side IDownloadPoxy that IDownloadPoxy.Stub.asInterface returns when the binder lives in
 * another process. Each call writes the interface token and any arguments, transacts
 * synchronously, lets readException rethrow an error raised on the remote side, and then reads the
 * result. Both parcels are recycled in finally, even when the call throws.
 */
package com.sollatec.gamebox.downloadcenter.center.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DownloadPoxyProxy  implements IDownloadPoxy {

	private IBinder remote;

	DownloadPoxyProxy(IBinder remote)
	{
		this.remote  = remote;
	}

	@Override
	public IBinder asBinder()
	{
		return this.remote;
	}

	public String getInterfaceDescriptor()
	{
		return "com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadPoxy";
	}

	@Override
	public int getVersion() throws RemoteException
	{
		Parcel _data  = Parcel.obtain();
		Parcel _reply  = Parcel.obtain();
		int _result;
		try
		{
			// The token must equal the Stub's descriptor, because onTransact calls
			// enforceInterface on it before reading arguments.
			_data.writeInterfaceToken("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadPoxy");
			this.remote.transact(IDownloadPoxy.Stub.TRANSACTION_getVersion, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void addTask(String json) throws RemoteException
	{
		Parcel _data  = Parcel.obtain();
		Parcel _reply  = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadPoxy");
			_data.writeString(json);
			this.remote.transact(IDownloadPoxy.Stub.TRANSACTION_addTask, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}

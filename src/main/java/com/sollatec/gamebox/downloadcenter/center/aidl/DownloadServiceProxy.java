/*
 * Marshals IDownloadService calls into binder transactions for a service in another process, and
 * IDownloadService.Stub.asInterface returns it when the binder has no local interface. Each method
 * writes the interface token and then its arguments in the order the Stub reads them. It transacts
 * with flags 0, so the caller blocks until the reply arrives, and readException rethrows any
 * exception the service wrote. Parcels are obtained for each call and recycled in finally on every
 * path.
 */
package com.sollatec.gamebox.downloadcenter.center.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IDownloadService. Codes 1 to 4 must match the switch in IDownloadService.Stub.
 */
class DownloadServiceProxy  implements IDownloadService {

	private IBinder remote;

	DownloadServiceProxy(IBinder remote)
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
		return "com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService";
	}

	@Override
	public int getVersion() throws RemoteException
	{
		Parcel _data  = Parcel.obtain();
		Parcel _reply  = Parcel.obtain();
		int _result;
		try
		{
			_data.writeInterfaceToken("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
			this.remote.transact(IDownloadService.Stub.TRANSACTION_getVersion, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public int getStatus(int apkId) throws RemoteException
	{
		Parcel _data  = Parcel.obtain();
		Parcel _reply  = Parcel.obtain();
		int _result;
		try
		{
			_data.writeInterfaceToken("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
			_data.writeInt(apkId);
			this.remote.transact(IDownloadService.Stub.TRANSACTION_getStatus, _data, _reply, 0);
			_reply.readException();
			// -1 here means the service holds no task with this apkId.
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void saveTask(int apkId, String json) throws RemoteException
	{
		Parcel _data  = Parcel.obtain();
		Parcel _reply  = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
			// apkId is written before json because onTransact reads the int first and the string
			// second; changing the order on only one side would misread the parcel.
			_data.writeInt(apkId);
			_data.writeString(json);
			this.remote.transact(IDownloadService.Stub.TRANSACTION_saveTask, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getInfo(int apkId) throws RemoteException {
		Parcel _data  = Parcel.obtain();
		Parcel _reply  = Parcel.obtain();
		String _result;
		try
		{
			_data.writeInterfaceToken("com.sollatec.gamebox.downloadcenter.center.aidl.IDownloadService");
			_data.writeInt(apkId);
			this.remote.transact(IDownloadService.Stub.TRANSACTION_getInfo, _data, _reply, 0);
			_reply.readException();
			// An empty string means the service holds no task for this apkId.
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return _result;
	}
}

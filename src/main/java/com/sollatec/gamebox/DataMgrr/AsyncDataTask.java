package com.sollatec.gamebox.DataMgrr;

import android.util.Log;

/**
 * Runs a network request on its own thread, started by calling
 * <code>start()</code>, and hands the result to the given
 * {@link ResultCallback}.
 * 
 */
class AsyncDataTask  extends Thread {
	final DataRequest request;
	final NetConstructor netInstance;
	final ResultCallback callback;
	final DataManager manager;
	
	AsyncDataTask (DataManager manager, DataRequest request, NetConstructor constructNet, ResultCallback result) {
		this.manager = manager;
		this.request = request;
		this.netInstance = constructNet;
		this.callback = result;
	}

	@Override
	public void run() {
		NetResponse r = null;
		try {
			// The id is taken on this worker thread, not by the caller.
			int requestId;
			synchronized (DataManager.class) {
				DataManager.requestSeq = (++DataManager.requestSeq) % Integer.MAX_VALUE;
				requestId = DataManager.requestSeq;
			}
			r = manager.fetchWithCachePolicy(request, netInstance, requestId);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		// Runs on this worker thread, not the caller's; r is null if the fetch threw.
		callback.onResult(r);
	}
}

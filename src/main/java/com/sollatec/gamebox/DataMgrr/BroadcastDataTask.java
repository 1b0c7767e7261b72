/*
 * Runs one network request on its own thread and publishes the outcome as a local broadcast
 * instead of a callback. DataManager.executeRequestFull supplies the request id and the action.
 * run() calls fetchWithCachePolicy and sends the NetResponse under "netData" and the id under
 * "netDataId". The response is null if the fetch threw. Nothing is sent if markCancelled has
 * flagged the id by then.
 */
package com.sollatec.gamebox.DataMgrr;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

class BroadcastDataTask extends Thread {
	final DataRequest request;
	final NetConstructor netInstance;
	final DataManager manager;
	final int requestId;
	final String intentAction;

	BroadcastDataTask(DataManager manager, DataRequest request, NetConstructor constructNet, int id, String intentAction) {
		this.manager = manager;
		this.request = request;
		this.netInstance = constructNet;
		this.requestId = id;
		this.intentAction = intentAction;
	}

	@Override
	public void run() {
		NetResponse r = null;
		try {
			r = manager.fetchWithCachePolicy(request, netInstance, requestId);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		// cancelled requests are not broadcast
		if (DataManager.cancelledTasks.get(requestId, false))
			return;
		Intent intent = new Intent(intentAction);
		intent.putExtra("netDataId", requestId);
		intent.putExtra("netData", r);
		LocalBroadcastManager.getInstance(manager.context);
		LocalBroadcastManager.getInstance(manager.context).sendBroadcast(intent);
	}
}

/*
 * Adapts a broadcast receiver to an IntentCallback: each received intent is handed straight to the
 * callback, and the ReceiverManager that created it is kept alongside.
 */
package com.sollatec.gamebox.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CallbackReceiver extends BroadcastReceiver {

	final ReceiverManager manager;
	private IntentCallback callback;

	public CallbackReceiver(ReceiverManager manager, IntentCallback callback) {
		super();
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		callback.onReceive(intent);
	}

}

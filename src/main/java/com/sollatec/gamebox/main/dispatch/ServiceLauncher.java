/*
 * Queues start or update messages on the current ServiceDispatcher's handler, each delivered after
 * DELAY_MILLIS (40 ms), with the service index in arg1.
 */
package com.sollatec.gamebox.main.dispatch;

import android.os.Bundle;
import android.os.Message;

public final class ServiceLauncher {

	public synchronized static void sendStart(int serviceIndex, Bundle data) {
		// Throws NullPointerException if no ServiceDispatcher has been built yet, since the static
		// handler is set only by its constructor.
		Message msg = ServiceDispatcher.handler.obtainMessage(12348, serviceIndex, 0);
		msg.setData(data);
		ServiceDispatcher.handler.sendMessageDelayed(msg,
				ServiceDispatcher.DELAY_MILLIS);
	}

	public synchronized static void sendUpdate(int serviceIndex, Bundle data) {
		Message msg = ServiceDispatcher.handler.obtainMessage(12349, serviceIndex, 0);
		msg.setData(data);
		ServiceDispatcher.handler.sendMessageDelayed(msg,
				ServiceDispatcher.DELAY_MILLIS);
	}
}

/*
 * Keeps a count of pending holders. Each scheduleExit posts MSG_EXIT three seconds ahead, and
 * ExitHandler then decrements the count and ends the process once it reaches zero.
 */
package com.sollatec.gamebox.addgame.remote;

import android.os.Handler;
import android.os.Message;

public class ExitGuard {

	private static ExitGuard instance;

	public static ExitGuard getInstance() {
		if (instance == null)
			instance = new ExitGuard();

		return instance;
	}

	int pendingCount = 0;
	static final int MSG_EXIT = 1;
	private Handler handler = new ExitHandler(this);

	public void retain() {
		pendingCount++;
	}

	public void scheduleExit() {
		Message msg = handler.obtainMessage(MSG_EXIT);
		handler.sendMessageDelayed(msg, 3000);
	}
}

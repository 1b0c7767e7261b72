/*
 * Handles the delayed MSG_EXIT. Each message decrements the guard's pendingCount, and
 * System.exit(0) runs only when the count lands exactly on zero.
 */
package com.sollatec.gamebox.addgame.remote;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler{
	
	final ExitGuard owner;
	ExitHandler(ExitGuard guard) {
		this.owner = guard;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ExitGuard.MSG_EXIT:
			--owner.pendingCount;
			if (owner.pendingCount == 0) {
				System.exit(0);
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Message 1, sent by RefreshTask after a sync, makes the owning MineFragment redraw its feedback
 * badge; other messages are ignored.
 */
package com.sollatec.gamebox.main.ui.home;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{
	final MineFragment owner;
	
	RefreshHandler(MineFragment fragment){
		owner = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // refresh UI
				owner.refreshBadge();
				break;
			default:
				break;
		}
	}
}

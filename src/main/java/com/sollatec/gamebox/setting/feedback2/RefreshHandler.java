/*
 * Bound to the looper of the thread that builds the controller. It reloads the message list when
 * CursorObserver sends code 2 and ignores any other code.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.os.Handler;
import android.os.Message;

import com.sollatec.gamebox.setting.data.FeedbackConstants;

class RefreshHandler extends Handler{
	final FeedbackListController controller;
	RefreshHandler(FeedbackListController controller){
		this.controller = controller;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// the unread count changed, reload the list
		    controller.startQuery(FeedbackConstants.CODE_MESSAGES, 0, null, FeedbackListController.PROJECTION, null, null, "d desc");	
			break;
		}
	}
	
}

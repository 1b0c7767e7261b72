/*
 * Runs the float's picker requests on its looper: message 0 shows the expression panel, message 1
 * hides it, and other codes are ignored.
 */
package com.sollatec.gamebox.communication.util;

import android.os.Handler;
import android.os.Message;

class ChatCommentFloatHandler extends Handler {

	final ChatCommentFloat owner;

	ChatCommentFloatHandler(ChatCommentFloat commentFloat) {
		owner = commentFloat;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.showExpressionPanel();
			break;
		case 1:
			owner.hideExpressionPanel();
			break;
		}
	}
}

/*
 * Timer task that sends one message carrying its what code to the Workspace's handler, so the work
 * runs on that handler's thread.
 */
package com.sollatec.gamebox.iconmanagement.activity;

import android.os.Message;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
	
	final Workspace workspace; 
	final int what;
	
	MessageTimerTask(Workspace workspace, int what) {
		this.workspace = workspace;
		this.what = what;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = what;
		workspace.messageHandler.sendMessage(msg);
	}
	
}

/*
 * Runs the task's onPostExecute when TaskThread's completion message arrives, on the thread that
 * created the handler.
 */
package com.sollatec.gamebox.gamemanager.util;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler{
	final BackgroundTask task;
    TaskHandler(BackgroundTask task){
    	this.task = task;
    }
    @Override
    public void handleMessage(Message msg){
    	task.onPostExecute();
    	
    }

}

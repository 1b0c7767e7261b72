/*
 * Background looper for start requests. handleMessage ignores what, takes the DownloadRequest from
 * obj and runs it in a StartDownloadTask on a new thread, so the looper only dispatches. Returning
 * true keeps the Handler's own handleMessage from running.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sollatec.gamebox.thread.ThreadManager;

class DownloadMessageThread extends HandlerThread implements Handler.Callback
{
	
	  final DownloadManager manager;
	  
	  public boolean handleMessage(Message msg)
	  {
		  
	    DownloadRequest request = (DownloadRequest)msg.obj;

	    ThreadManager.newThread( new StartDownloadTask(this,request) ).start();
	    return true;
	  }
	  
	  public DownloadMessageThread(DownloadManager manager, String name)
	  {
	    super(name);
	    this.manager = manager;
	  }
}

/*
 * Supplies the message codes that a Downloader sends to report init, start, running, finish, pause
 * and errors. The handler itself leaves every message to Handler's default handling.
 */
package com.sollatec.gamebox.download;

import android.support.annotation.NonNull;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DownloadHandler extends Handler {
	public static final int MSG_INIT = 8000, MSG_STARTED = 8001,
			MSG_PROGRESS = 8002, MSG_RUNNING = 8003, MSG_FINISHED = 8004, MSG_PAUSED = 8005;
	public static final int MSG_ERROR = 8020, MSG_ERROR_DETAIL = 8021;
	
	public DownloadHandler(){		
		super();
	}

	public DownloadHandler(@NonNull Looper looper) {
		super(looper);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}

/*
 * Logs at error level, asks the TimerManager singleton for the next timer, and passes the returned
 * DownloadInfo with the same context to the receiver's scheduleBootTask.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;

import com.sollatec.gamebox.main.module.DownloadInfo;

class BootReinitTask implements Runnable {
	final SystemBootReceiver receiver;
	final Context context;

	BootReinitTask(SystemBootReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		TimerLog.error("SystemBootReceiver", "reInitAllTimers");
		DownloadInfo resultInfo = TimerManager.getInstance().getNextTimer(
				context);
		receiver.scheduleBootTask(context, resultInfo);
	}
}

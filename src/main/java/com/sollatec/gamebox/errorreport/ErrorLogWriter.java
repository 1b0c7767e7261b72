/*
 * Runnable that CrashHandler runs on its own thread to save the throwable's stack trace. It writes
 * tempex.txt in a gameboxexp folder on external storage. If any step there throws, it writes
 * tempex.txt in the app data directory instead.
 */
package com.sollatec.gamebox.errorreport;

import android.os.Environment;

import java.io.File;
import java.io.PrintWriter;

class ErrorLogWriter implements Runnable {
	
	final Throwable throwable;
	
	final CrashHandler owner;
	
	ErrorLogWriter(CrashHandler handler,Throwable throwable) {
		this.owner = handler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		try {
			File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/gameboxexp");
			if (!path.exists()) {
				path.mkdirs();
			}
			File errorLog = new File(path, "tempex.txt");
			if (!errorLog.exists()) {
				errorLog.createNewFile();
			}
			// PrintWriter on a File truncates it, so each run keeps only the latest trace.
			PrintWriter pw=new PrintWriter(errorLog);			
			throwable.printStackTrace(pw);
			pw.close();
			com.sollatec.gamebox.timer.TimerLog.error(CrashHandler.TAG, "error log save success.");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// owner.context is the context that CrashHandler's constructor stored.
				File errorLog = new File(owner.context.getApplicationInfo().dataDir, "tempex.txt");
				if (!errorLog.exists()) {
					errorLog.createNewFile();
				}
				PrintWriter pw=new PrintWriter(errorLog);			
				throwable.printStackTrace(pw);
				pw.close();
				com.sollatec.gamebox.timer.TimerLog.error(CrashHandler.TAG, "error log save success.");
			} catch (Exception fallbackError) {
				fallbackError.printStackTrace();
			}
		}
	}
}

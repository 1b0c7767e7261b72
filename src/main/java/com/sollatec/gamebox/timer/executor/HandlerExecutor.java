/*
 * Runs submitted tasks one at a time, in order, on a HandlerThread started by the constructor.
 * remove always returns true, and shutdown quits the looper, discarding pending tasks.
 */
package com.sollatec.gamebox.timer.executor;

import android.os.Handler;
import android.os.HandlerThread;

class HandlerExecutor implements TaskExecutor {
	private Handler handler;

	HandlerExecutor() {
		HandlerThread thread = new HandlerThread("handlerThread");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	@Override
	public void shutdown() {
		handler.getLooper().quit();
	}

	@Override
	public void submit(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public boolean remove(Runnable runnable) {
		handler.removeCallbacks(runnable);
		return true;
	}

}

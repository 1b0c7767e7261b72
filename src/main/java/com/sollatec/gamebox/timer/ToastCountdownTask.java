package com.sollatec.gamebox.timer;

import android.os.SystemClock;
import android.view.WindowManager;

final class ToastCountdownTask implements Runnable {
	final WindowManager windowManager;

	ToastCountdownTask(final WindowManager windowManager) {
		this.windowManager = windowManager;
	}

	@Override
	public void run() {

		// Each pass is one second. A reset from showPersistent during the loop extends the wait.
		while (ToastManager.remainingCount.get() > 0) {
			SystemClock.sleep(1000);
			ToastManager.remainingCount.decrementAndGet();
		}

		ToastManager.toastView.post(new Runnable() {
			@Override
			public void run() {
				// A reset that arrived after the loop ended keeps the view and restarts the countdown.
				if (ToastManager.remainingCount.get() > 0) {
					new Thread(ToastCountdownTask.this).start();
				} else {
					new ToastDismissTask(ToastCountdownTask.this).run();
				}
			}
		});
	}
}

/*
 * Removes the persistent toast view, but only while it is attached, through the countdown's window
 * manager, then clears ToastManager.toastView so showPersistent inflates a fresh one.
 */
package com.sollatec.gamebox.timer;

class ToastDismissTask implements Runnable {
	final ToastCountdownTask countdown;

	ToastDismissTask(ToastCountdownTask countdown) {
		this.countdown = countdown;
	}

	@Override
	public void run() {
		if (ToastManager.toastView.getParent() != null) {
			countdown.windowManager.removeView(ToastManager.toastView);
			ToastManager.toastView = null;
		}
	}
}

/*
 * Removes one queued toast after its delay, drops the queue head, and shows the next queued
 * message, continuing the chain that enqueueToast starts.
 */
package com.sollatec.gamebox.timer;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

final class ToastRemoveTask implements Runnable {
	final TextView anchorView;
	final WindowManager windowManager;
	final View toastView;

	ToastRemoveTask(TextView anchorView, WindowManager windowManager,
			View toastView) {
		this.anchorView = anchorView;
		this.windowManager = windowManager;
		this.toastView = toastView;
	}

	@Override
	public void run() {
		if (anchorView.getParent() != null) {
			windowManager.removeView(toastView);

			ToastManager.messageQueue.poll();

			CharSequence frontMsg = ToastManager.messageQueue.peek();
			// Follow-up messages always use position 0, whatever position the first one requested.
			if (frontMsg != null)
				ToastManager.displayToast(frontMsg, 0);
		}
	}
}

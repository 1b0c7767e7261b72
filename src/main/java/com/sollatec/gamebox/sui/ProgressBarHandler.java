/*
 * Steps a SuiProgressBar toward its target. Each message adds one hundredth of max and repaints,
 * then reposts itself 10 ms later until progress reaches the target.
 */
package com.sollatec.gamebox.sui;

import android.os.Handler;
import android.os.Message;

class ProgressBarHandler extends Handler {
	final SuiProgressBar progressBar;

	ProgressBarHandler(SuiProgressBar progress) {
		this.progressBar = progress;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		if (progressBar.targetProgress > progressBar.progress) {
			progressBar.progress += progressBar.max / 100D;
			progressBar.invalidate();
			sendEmptyMessageDelayed(0, 10);
		}
	}

}

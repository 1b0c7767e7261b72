/*
 * Cancel button handler that only tells the timer setup view to finish, without adding a timer.
 */
package com.sollatec.gamebox.timer;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final TimerSetView setView;

	CancelClickListener(TimerSetView setView) {
		this.setView = setView;
	}

	@Override
	public void onClick(View v) {
		setView.notifyFinish();
	}

}

package com.sollatec.gamebox.timer;

import android.view.View;

import com.sollatec.gamebox.main.module.DownloadInfo;

/**
 * On click, marks the row's timerItem as stopped, then asks the TimerManager singleton to cancel
 * the stored record using the row view's context.
 */
class CancelTimerListener implements View.OnClickListener {
	final TimerItemViewWithNone itemView;
	final DownloadInfo timerBean;

	CancelTimerListener(TimerItemViewWithNone itemView, DownloadInfo timerBean) {
		this.itemView = itemView;
		this.timerBean = timerBean;
	}

	@Override
	public void onClick(View v) {
		itemView.timerItem.markStopped();
		TimerManager timerManager = TimerManager.getInstance();
		timerManager.cancelTimer(timerBean, itemView.getContext());
	}
}

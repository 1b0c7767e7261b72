/*
 * Click handler that cancels, through TimerManager, the timers the activity's adapter reports as
 * checked. It shows a toast instead when no adapter is set or nothing is checked.
 */
package com.sollatec.gamebox.timer;

import android.view.View;

import com.sollatec.gamebox.main.module.DownloadInfo;

import java.util.List;

class StartTimerClickListener implements View.OnClickListener {
	final SingleGameTimersActivity activity;

	StartTimerClickListener(SingleGameTimersActivity singleGameTimersActivity) {
		this.activity = singleGameTimersActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter == null) {
			ToastManager.showToast("未设置定时器！");
			return;
		}
		List<DownloadInfo> resultList = activity.adapter.getCheckedItems();
		// A null list and an empty list are treated alike, and nothing is cancelled.
		if (resultList == null || resultList.isEmpty()) {
			ToastManager.showToast("未选择任何项！");
			return;
		}
		TimerManager.getInstance().cancelTimers(resultList,
				activity.getApplicationContext());
	}
}

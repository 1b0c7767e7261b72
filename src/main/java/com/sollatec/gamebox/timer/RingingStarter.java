package com.sollatec.gamebox.timer;

import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.main.module.DownloadInfo;

/**
 * Opens RingingDialogActivity for one timer record, putting it in the timer_bean extra that the
 * dialog reads back. The new-task flag is set because the context may not be an Activity.
 */
class RingingStarter implements Runnable {
	final Context context;
	final DownloadInfo timerBean;
	final SystemBootReceiver receiver;

	RingingStarter(SystemBootReceiver receiver, Context context,
			DownloadInfo timerBean) {
		this.receiver = receiver;
		this.context = context;
		this.timerBean = timerBean;
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, RingingDialogActivity.class);
		// 不能少，不然启动不了
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("timer_bean", timerBean);

		context.startActivity(intent);
	}
}

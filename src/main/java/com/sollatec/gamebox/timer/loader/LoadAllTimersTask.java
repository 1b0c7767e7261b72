/*
 * Background step of TimerListLoader: it fetches all timers from TimerManager with the given
 * context and passes the list, as returned, to the loader's deliver, which posts it through the
 * loader's Handler.
 */
package com.sollatec.gamebox.timer.loader;

import android.content.Context;

import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.timer.TimerManager;

import java.util.List;

class LoadAllTimersTask implements Runnable {
	final TimerListLoader owner;
	final Context context;

	LoadAllTimersTask(TimerListLoader timerListLoader, Context context) {
		this.owner = timerListLoader;
		this.context = context;
	}

	@Override
	public void run() {
		// 2.execute load action
		List<DownloadInfo> resultList = TimerManager.getInstance()
				.getAllTimers(context);

		// 3.deliver result
		owner.deliver(resultList);
	}
}

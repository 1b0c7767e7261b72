/*
 * Background step of TimerQueryLoader: it fetches the timers for one package name from
 * TimerManager and passes the list, as returned, to the loader's deliver, which posts it through
 * the loader's Handler.
 */
package com.sollatec.gamebox.timer.loader;

import android.content.Context;

import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.timer.TimerManager;

import java.util.List;

class QueryTimersTask implements Runnable {
	final TimerQueryLoader owner;
	final Context context;
	final String name;

	QueryTimersTask(TimerQueryLoader timerQueryLoader, Context context,
			String name) {
		this.owner = timerQueryLoader;
		this.context = context;
		this.name = name;
	}

	@Override
	public void run() {
		// 2.execute load action
		List<DownloadInfo> resultList = TimerManager.getInstance()
				.getTimersByPkgName(context, name);

		// 3.deliver result
		owner.deliver(resultList);
	}

}

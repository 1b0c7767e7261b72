/*
 * Loads all timers off the caller's thread: execute submits a LoadAllTimersTask to the loader's
 * own HandlerThread executor, and deliver returns the result.
 */
package com.sollatec.gamebox.timer.loader;

import android.content.Context;

import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.timer.callback.AsyncCallbackTask;
import com.sollatec.gamebox.timer.callback.ResultCallback;
import com.sollatec.gamebox.timer.executor.TaskExecutor;
import com.sollatec.gamebox.timer.executor.TaskExecutors;
import com.sollatec.gamebox.timer.executor.ThreadMode;

import java.util.List;

public class TimerListLoader extends AsyncCallbackTask<List<DownloadInfo>> {
	private TaskExecutor executor = TaskExecutors
			.create(ThreadMode.SINGLE_THREAD);

	public TimerListLoader(ResultCallback<List<DownloadInfo>> callback) {
		super(callback);
	}

	@Override
	public void cancel() {
		// Quits the looper, so a later execute on this loader never delivers, and a new loader is
		// needed.
		executor.shutdown();
	}

	@Override
	public void execute(Object... params) {

		// 1.get target object
		Context context = (Context) params[0];
		// params[0] must be a Context; an empty array throws ArrayIndexOutOfBoundsException.
		executor.submit(new LoadAllTimersTask(this, context));

	}

}

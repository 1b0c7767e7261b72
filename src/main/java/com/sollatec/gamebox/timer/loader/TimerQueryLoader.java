/*
 * Loads one package's timers off the caller's thread: execute submits a QueryTimersTask to the
 * loader's own HandlerThread executor, and deliver returns the result.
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

public class TimerQueryLoader extends
		AsyncCallbackTask<List<DownloadInfo>> {
	private TaskExecutor executor = TaskExecutors
			.create(ThreadMode.SINGLE_THREAD);

	public TimerQueryLoader(ResultCallback<List<DownloadInfo>> callback) {
		super(callback);
	}

	@Override
	public void cancel() {
		// Quits the looper, so later execute calls on this loader never deliver.
		executor.shutdown();
	}

	@Override
	public void execute(Object... params) {

		// 1.get target object
		Context context = (Context) params[0];
		// params[1] is the package name; any object is accepted through toString, but null throws
		// NullPointerException.
		String name = params[1].toString();
		executor.submit(new QueryTimersTask(this, context, name));
	}

}

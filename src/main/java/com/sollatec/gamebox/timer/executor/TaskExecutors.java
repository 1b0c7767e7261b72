/*
 * Factory mapping AUTO_THREAD to a cached pool, MULTI_THREAD to a CPU-sized pool and SINGLE_THREAD
 * to a HandlerThread.
 */
package com.sollatec.gamebox.timer.executor;

public class TaskExecutors {

	public static TaskExecutor create(ThreadMode type) {
		TaskExecutor result = null;
		switch (type) {
		case AUTO_THREAD:
			result = new CachedPoolExecutor();
			break;
		case MULTI_THREAD:
			result = new PoolExecutor();
			break;
		case SINGLE_THREAD:
			result = new HandlerExecutor();
			break;
		}
		return result;
	}

}

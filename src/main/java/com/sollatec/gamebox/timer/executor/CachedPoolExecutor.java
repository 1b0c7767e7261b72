/*
 * TaskExecutor over a cached thread pool. remove cancels nothing and always returns false, and
 * shutdown interrupts running tasks via shutdownNow.
 */
package com.sollatec.gamebox.timer.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池的空闲线程具有超时时间（默认为１分钟），如果多个任务在此时间段内与用
 * 户请求的时间间隔小于线程的超时时间，则使用线程执行任务，如果时间间隔大于此
 * 超时时间，则杀死空闲空间，然后重新创建线程
 */
class CachedPoolExecutor implements TaskExecutor {

	private ExecutorService pool = Executors.newCachedThreadPool();

	@Override
	public void shutdown() {
		pool.shutdownNow();
	}

	@Override
	public void submit(Runnable runnable) {
		pool.execute(runnable);
	}

	@Override
	public boolean remove(Runnable runnable) {
		return false;
	}
}

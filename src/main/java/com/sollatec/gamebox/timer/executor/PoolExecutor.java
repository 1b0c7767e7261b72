/*
 * TaskExecutor over a ThreadPoolExecutor sized from the CPU count, where remove drops a task that
 * is still queued.
 */
package com.sollatec.gamebox.timer.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PoolExecutor implements TaskExecutor {

	private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

	// 根据当前的CPU的核心数，创建多线程
	private int poolSize = Runtime.getRuntime().availableProcessors();
	/**
	 * With an unbounded queue the pool never grows beyond its core size; for example, 4 cores
	 * gives 8 threads, and the maximum of 16 is never reached.
	 */
	private ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize * 2,
			poolSize * 4, 1000, TimeUnit.MILLISECONDS, queue);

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
		return pool.remove(runnable);
	}
}

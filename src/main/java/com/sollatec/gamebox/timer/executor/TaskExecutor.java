/*
 * Common interface of the executors that TaskExecutors creates.
 */
package com.sollatec.gamebox.timer.executor;

public interface TaskExecutor {

	// 终止线程
	public void shutdown();

	// 提交统一个任务
	public void submit(Runnable runnable);

	// 取消任务
	public boolean remove(Runnable runnable);

}

/*
 * deliver posts a DeliverResultTask carrying this task and the result to the Handler.
 */
package com.sollatec.gamebox.timer.callback;

import android.os.Handler;

/**
 * 异步执行回调对象的抽象类，意味着需要在子线程中发起异步操作，
 * 并将异步操作的操作结果通过回调函数进行通知
 */
public abstract class AsyncCallbackTask<T> implements Task {
	/**
	 * A Handler made with no arguments binds to the constructing thread's looper, so instances
	 * must be created on a looper thread.
	 */
	private Handler handler = new Handler();
	ResultCallback<T> callback;

	public AsyncCallbackTask(ResultCallback<T> callback) {
		this.callback = callback;
	}

	public void deliver(final T result) {
		// 回调信息提交当前线程执行
		handler.post(new DeliverResultTask<T>(this, result));
	}
}

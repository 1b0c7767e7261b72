package com.sollatec.gamebox.timer.callback;

class DeliverResultTask<T> implements Runnable {
	final AsyncCallbackTask<T> task;
	final T result;

	DeliverResultTask(AsyncCallbackTask<T> task, T result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.callback.onResult(result);
	}
}

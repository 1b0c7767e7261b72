/*
 * Single-method callback receiving a task's result, used by AsyncCallbackTask and ValueHolder.
 */
package com.sollatec.gamebox.timer.callback;

/**
 * 数据返回对象
 */
public interface ResultCallback<T> {
	public void onResult(T result);
}

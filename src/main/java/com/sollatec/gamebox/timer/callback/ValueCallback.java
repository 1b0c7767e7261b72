/*
 * Listener that ValueHolder notifies with each value it stores.
 */
package com.sollatec.gamebox.timer.callback;

public interface ValueCallback<T> {
	void onValue(T value);
}

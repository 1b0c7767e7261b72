/*
 * Adapts a ResultCallback to a ValueCallback: it stores each result in value, then passes it to
 * the non-null listener.
 */
package com.sollatec.gamebox.timer.callback;

public class ValueHolder<T> implements ResultCallback<T> {
	protected T value;
	protected ValueCallback<T> listener;

	public ValueHolder(ValueCallback<T> listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(T result) {
		this.value = result;
		listener.onValue(value);
	}

}

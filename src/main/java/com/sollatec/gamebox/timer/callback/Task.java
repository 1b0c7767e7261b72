/*
 * Loader contract: execute starts work with untyped positional parameters, and cancel stops it.
 */
package com.sollatec.gamebox.timer.callback;

public interface Task {
	public void execute(Object... params);

	public void cancel();
}

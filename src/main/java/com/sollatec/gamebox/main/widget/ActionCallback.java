/*
 * Single-method callback that signals a finished action.
 */
package com.sollatec.gamebox.main.widget;

public interface ActionCallback {

	public void onDone();
}

package com.sollatec.gamebox.timer;

/**
 * Callback a TimerSetView fires when setup ends, either after a timer is added or on cancel.
 */
public interface TimerSetListener {
	
	void onFinish();

}

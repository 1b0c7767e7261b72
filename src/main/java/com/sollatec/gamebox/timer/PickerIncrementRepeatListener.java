package com.sollatec.gamebox.timer;

import android.view.View;

/**
 * A long press calls startRepeat upward with 200L; returning false lets the normal click also fire
 * when the finger lifts.
 */
class PickerIncrementRepeatListener implements View.OnLongClickListener {
	final TimerNumberPicker picker;

	PickerIncrementRepeatListener(TimerNumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onLongClick(View v) {
		picker.startRepeat(true, 200L);
		return false;
	}
}

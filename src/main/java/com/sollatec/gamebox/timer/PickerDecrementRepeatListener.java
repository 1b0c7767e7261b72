package com.sollatec.gamebox.timer;

import android.view.View;

/**
 * A long press calls startRepeat downward with 200L; returning false lets the normal click also
 * fire when the finger lifts.
 */
class PickerDecrementRepeatListener implements View.OnLongClickListener {
	final TimerNumberPicker picker;

	PickerDecrementRepeatListener(TimerNumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onLongClick(View v) {
		picker.startRepeat(false, 200L);
		return false;
	}
}

package com.sollatec.gamebox.timer;

import android.view.View;

/**
 * Each click moves the picker one step down; step(false) is the down direction, while the
 * increment listener passes true.
 */
class PickerDecrementClickListener implements View.OnClickListener {
	final TimerNumberPicker picker;

	PickerDecrementClickListener(TimerNumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.step(false);
	}
}

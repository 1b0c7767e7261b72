package com.sollatec.gamebox.timer;

import android.view.View;

/**
 * Each click moves the picker one step up by calling step(true).
 */
class PickerIncrementClickListener implements View.OnClickListener {
	final TimerNumberPicker picker;

	PickerIncrementClickListener(TimerNumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.step(true);
	}
}

package com.sollatec.gamebox.timer;

import android.view.MotionEvent;
import android.view.View;

/**
 * Ends a long-press repeat when the finger lifts or the gesture is cancelled by removing the
 * picker's repeater callback; returning false leaves the touch to the view's other handlers.
 */
class PickerTouchListener implements View.OnTouchListener {
	final TimerNumberPicker picker;

	PickerTouchListener(TimerNumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (picker.repeater != null) {
				picker.removeCallbacks(picker.repeater);
			}
		}
		return false;
	}
}

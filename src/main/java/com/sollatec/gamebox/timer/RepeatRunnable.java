/*
 * Repeating task for a TimerNumberPicker: each run steps the value once in the stored direction,
 * then posts itself again after REPEAT_DELAY ms.
 */
package com.sollatec.gamebox.timer;

class RepeatRunnable implements Runnable {
	
	final TimerNumberPicker picker;
	RepeatRunnable(TimerNumberPicker picker) {
		this.picker=picker;
	}

	private boolean increase;

	final void setIncrease(boolean increase) {
		this.increase = increase;
	}
	
	public void run() {
		picker.step(increase);
        // keep stepping until the picker removes this callback
        picker.postDelayed(this, TimerNumberPicker.REPEAT_DELAY);
    }

}

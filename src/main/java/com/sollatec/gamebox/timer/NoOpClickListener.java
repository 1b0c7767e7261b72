package com.sollatec.gamebox.timer;

import android.view.View;

/**
 * Gives a view a click listener that does nothing when clicked.
 */
class NoOpClickListener implements View.OnClickListener {
	final TimerItemViewWithTvLast itemView;

	NoOpClickListener(TimerItemViewWithTvLast itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		// NOP.
	}
}

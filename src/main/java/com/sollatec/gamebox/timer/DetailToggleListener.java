package com.sollatec.gamebox.timer;

import android.view.View;

/**
 * Toggles the row's hiddenView on each click: GONE becomes VISIBLE, and any other state, INVISIBLE
 * included, becomes GONE.
 */
class DetailToggleListener implements View.OnClickListener {
	final TimerItemViewWithNone itemView;

	DetailToggleListener(TimerItemViewWithNone itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		if (itemView.hiddenView.getVisibility() == View.GONE) {
			itemView.hiddenView.setVisibility(View.VISIBLE);
		} else {
			itemView.hiddenView.setVisibility(View.GONE);
		}
	}
}

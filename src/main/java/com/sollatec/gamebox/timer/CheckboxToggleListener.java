package com.sollatec.gamebox.timer;

import android.view.View;

/**
 * Flips the checked state of the item view's checkBox on each click, whatever view the listener is
 * attached to.
 */
class CheckboxToggleListener implements View.OnClickListener {
	final TimerItemViewWithCheckbox itemView;

	CheckboxToggleListener(TimerItemViewWithCheckbox itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		itemView.checkBox.toggle();
	}
}

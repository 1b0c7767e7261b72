/*
 * Dismisses the popup when a touch lands outside its window and consumes that event; every other
 * touch passes through.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final PopupHelper popup;

	PopupTouchListener(PopupHelper popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, @NonNull MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();

			return true;
		}

		return false;
	}

}

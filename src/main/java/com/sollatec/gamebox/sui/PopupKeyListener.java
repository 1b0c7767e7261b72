/*
 * Handles the Menu key on a popup's content. The first press is consumed and only arms the popup;
 * the second press dismisses it. Every other key passes through unconsumed.
 */
package com.sollatec.gamebox.sui;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
	final PopupHelper popup;

	PopupKeyListener(PopupHelper popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if (popup.menuPressed) {
					popup.popupWindow.dismiss();
					popup.menuPressed = false;
				} else {
					popup.menuPressed = true;
				}

				result = true;
				break;
		}

		return result;
	}

}

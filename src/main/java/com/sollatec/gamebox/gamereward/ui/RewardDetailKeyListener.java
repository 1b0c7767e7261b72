/*
 * Closes the copy popup when Back is pressed on it. It returns false, so the key event still goes
 * on to other handlers.
 */
package com.sollatec.gamebox.gamereward.ui;

import android.view.KeyEvent;
import android.view.View;

class RewardDetailKeyListener implements View.OnKeyListener {
	final RewardDetailActivity activity;
	RewardDetailKeyListener(RewardDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		System.out.println(keyCode);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				activity.popupWindow.dismiss();
			}
		}
		return false;
	}

}

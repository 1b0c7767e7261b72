/*
 * Handles a tap on the copy popup: it closes the popup, copies the serial shown on the button,
 * confirms with a toast and drops the popup reference.
 */
package com.sollatec.gamebox.gamereward.ui;

import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.ToastMaker;

class CopySerialClickListener implements View.OnClickListener {
	final RewardDetailActivity activity;
	CopySerialClickListener(RewardDetailActivity activity) {
		this.activity = activity;
	}
		@Override
		public void onClick(View v) {
			activity.popupWindow.dismiss();
			activity.copyToClipboard(activity.serialButton.getText().toString());
			ToastMaker.showToastRes(activity, R.string.copy_success);
			activity.popupWindow = null;
		}
}

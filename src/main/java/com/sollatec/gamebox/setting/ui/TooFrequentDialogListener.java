/*
 * Button handler that only cancels its dialog, leaving the feedback activity open, unlike
 * FeedbackExitListener.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

class TooFrequentDialogListener implements DialogInterface.OnClickListener {
	final SetCommFeedbackActivity activity;

	TooFrequentDialogListener(SetCommFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

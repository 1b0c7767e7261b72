/*
 * Button handler that only cancels its dialog; the feedback activity stays open, unlike with
 * FeedbackExitListener.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

class NotLoggedInDialogListener implements DialogInterface.OnClickListener {
	final SetCommFeedbackActivity activity;

	NotLoggedInDialogListener(SetCommFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

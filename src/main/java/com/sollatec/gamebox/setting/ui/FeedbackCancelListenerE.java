package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

/**
 * Cancels the dialog only, without leaving the feedback screen.
 */
class FeedbackCancelListenerE implements DialogInterface.OnClickListener {
	final SetCommFeedbackActivity activity;

	FeedbackCancelListenerE(SetCommFeedbackActivity feedbackback) {
		super();
		this.activity = feedbackback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

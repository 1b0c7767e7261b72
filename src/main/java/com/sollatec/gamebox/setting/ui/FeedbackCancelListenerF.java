package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the dialog; feedback stays open.
 */
class FeedbackCancelListenerF implements DialogInterface.OnClickListener {
	final SetCommFeedbackActivity activity;

	FeedbackCancelListenerF(SetCommFeedbackActivity feedbackback) {
		super();
		this.activity = feedbackback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

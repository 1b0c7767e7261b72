package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the dialog, leaving feedback open.
 */
class FeedbackCancelListener implements DialogInterface.OnClickListener {
	final SetCommFeedbackActivity activity;

	FeedbackCancelListener(SetCommFeedbackActivity feedbackback) {
		super();
		this.activity = feedbackback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

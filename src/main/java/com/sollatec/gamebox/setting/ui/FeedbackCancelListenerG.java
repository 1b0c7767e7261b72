package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

/**
 * Only cancels its dialog; the feedback activity is left as is.
 */
class FeedbackCancelListenerG implements DialogInterface.OnClickListener {
	final SetCommFeedbackActivity activity;

	FeedbackCancelListenerG(SetCommFeedbackActivity feedbackback) {
		super();
		this.activity = feedbackback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

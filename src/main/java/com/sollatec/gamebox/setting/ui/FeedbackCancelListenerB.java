package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that just cancels its dialog; the screen stays.
 */
class FeedbackCancelListenerB implements DialogInterface.OnClickListener {

	final SetCommFeedbackActivity activity;

	FeedbackCancelListenerB(SetCommFeedbackActivity setcommfeedbackactivity) {
		super();
		this.activity = setcommfeedbackactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

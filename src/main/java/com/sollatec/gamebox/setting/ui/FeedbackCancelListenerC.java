package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog only; the feedback activity keeps running after the click.
 */
class FeedbackCancelListenerC implements DialogInterface.OnClickListener {

	final SetCommFeedbackActivity activity;

	FeedbackCancelListenerC(SetCommFeedbackActivity setcommfeedbackactivity) {
		super();
		this.activity = setcommfeedbackactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

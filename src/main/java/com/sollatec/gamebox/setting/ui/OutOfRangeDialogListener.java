/*
 * Button handler that only cancels its dialog and leaves the feedback activity running, unlike
 * FeedbackExitListener.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

class OutOfRangeDialogListener implements DialogInterface.OnClickListener {
	final SetCommFeedbackActivity activity;

	OutOfRangeDialogListener(SetCommFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

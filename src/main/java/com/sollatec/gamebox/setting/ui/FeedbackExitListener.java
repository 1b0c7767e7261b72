/*
 * Dialog button handler that dismisses the dialog and then closes the feedback activity it was
 * created for.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

class FeedbackExitListener implements DialogInterface.OnClickListener {

	final SetCommFeedbackActivity activity;

	FeedbackExitListener(SetCommFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}
}

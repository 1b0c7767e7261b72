/*
 * Button handler that only cancels its dialog, keeping the feedback activity on screen, unlike
 * FeedbackExitListener.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

class NetworkErrorDialogListener implements DialogInterface.OnClickListener {

	final SetCommFeedbackActivity activity;

	NetworkErrorDialogListener(SetCommFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/*
 * Button handler for a dialog that only cancels that dialog; unlike FeedbackExitListener it leaves
 * the activity open.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

class IllegalContentDialogListener implements DialogInterface.OnClickListener {
	final SetCommFeedbackActivity activity;

	IllegalContentDialogListener(SetCommFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/*
 * Button handler that cancels its dialog and nothing more, so the feedback activity stays open.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.DialogInterface;

class ServerApiErrorDialogListener implements DialogInterface.OnClickListener {

	final SetCommFeedbackActivity activity;

	ServerApiErrorDialogListener(SetCommFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

package com.sollatec.gamebox.sui;

import android.content.DialogInterface;

/**
 * Turns a button click into the DialogClickListener call for that button, passing the dialog id.
 */
class DialogButtonListener implements DialogInterface.OnClickListener {
	final DialogClickListener listener;
	final int dialogId;

	DialogButtonListener(DialogClickListener listener, int dialogId) {
		this.listener = listener;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		if (button == DialogInterface.BUTTON_POSITIVE) {
			listener.onPositiveClick(dialog, dialogId);
		} else if (button == DialogInterface.BUTTON_NEGATIVE) {
			listener.onNegativeClick(dialog, dialogId);
		} else {
			listener.onNeutralClick(dialog, dialogId);
		}
	}
}

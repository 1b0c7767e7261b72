package com.sollatec.gamebox.sui;

import android.content.Context;

/**
 * The dialog that AlertDialogBuilder creates.
 */
public class AlertDialog extends SuiAlertDialog {

	public AlertDialog(Context context) {
		super(context);
	}

	public AlertDialog(Context context, int theme) {
		super(context, theme);
	}
}

package com.sollatec.gamebox.sui;

import android.content.Context;

/**
 * The platform alert dialog under the sui name; SuiProgressDialog and AlertDialog build on it.
 */
public class SuiAlertDialog extends android.app.AlertDialog {

	public SuiAlertDialog(Context context) {
		super(context);
	}

	public SuiAlertDialog(Context context, int theme) {
		super(context, theme);
	}
}

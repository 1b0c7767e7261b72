package com.sollatec.gamebox.sui;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog shown while a page loads.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}

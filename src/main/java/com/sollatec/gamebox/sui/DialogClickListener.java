package com.sollatec.gamebox.sui;

import android.content.DialogInterface;

/**
 * Button clicks of a dialog built with AlertDialogBuilder; which is the dialog id given to the
 * builder.
 */
public interface DialogClickListener {
	void onPositiveClick(DialogInterface dialog, int which);

	void onNegativeClick(DialogInterface dialog, int which);

	void onNeutralClick(DialogInterface dialog, int which);
}

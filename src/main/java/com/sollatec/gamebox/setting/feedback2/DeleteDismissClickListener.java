/*
 * Dismisses the delete dialog on a click of any button, since which is ignored, and nulls the
 * controller's deleteDialog field.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.content.DialogInterface;

class DeleteDismissClickListener implements DialogInterface.OnClickListener{
	final FeedbackListController controller;
	DeleteDismissClickListener(FeedbackListController controller){
		this.controller = controller;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.deleteDialog = null;
	}

}

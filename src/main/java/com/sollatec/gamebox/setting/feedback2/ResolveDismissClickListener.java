/*
 * Dismisses the resolve dialog on a click of any button, since which is ignored, and nulls the
 * controller's resolveDialog field.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.content.DialogInterface;

class ResolveDismissClickListener implements DialogInterface.OnClickListener{
	final FeedbackListController controller;
    ResolveDismissClickListener(FeedbackListController controller){
    	this.controller = controller;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.resolveDialog = null;
	}
}

/*
 * Dismisses the delete dialog when Back is pressed and clears the controller's deleteDialog field,
 * so it stops referencing a closed dialog.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DeleteBackKeyListener implements DialogInterface.OnKeyListener{
	final FeedbackListController controller;
    DeleteBackKeyListener(FeedbackListController controller){
    	this.controller = controller;
    }
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dialog.dismiss();
			controller.deleteDialog = null;
		}
		// Returning false leaves the key unconsumed, so the dialog's own Back handling still runs.
		return false;
	}
}

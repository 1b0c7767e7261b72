/*
 * Positive-button handler of the delete dialog. It deletes the single feedback row whose _id was
 * captured when the dialog was built, then calls the controller's delete callback. Last it clears
 * deleteDialog so the next showDeleteDialog call builds a new dialog.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.content.DialogInterface;
import android.net.Uri;

import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.setting.data.FeedbackConstants;

class DeleteClickListener implements DialogInterface.OnClickListener{
	final int id;
	final FeedbackListController controller;
	DeleteClickListener(FeedbackListController controller,int id){
		this.controller = controller;
        this.id = id;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuilder sb = new StringBuilder();
		sb.append("_id = ").append(id);
		try{
			controller.context3.getContentResolver().delete(Uri.withAppendedPath(MainProvider.BASE_URI, FeedbackConstants.DELETE_PATH), sb.toString(), null);
			controller.deleteCallback.onDeleted();
			controller.deleteDialog = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

/*
 * Positive-button handler of the resolve dialog. It sets h to 1 on the row whose _id it captured,
 * through the provider's resolve path. Then it calls the controller's resolve callback and clears
 * resolveDialog so a new dialog can be shown.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;

import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.setting.data.FeedbackConstants;

class ResolveClickListener implements DialogInterface.OnClickListener{
	final int id;
	final FeedbackListController controller;
	ResolveClickListener(FeedbackListController controller,int id){
		this.controller = controller;
        this.id = id;
    }
    public void onClick(DialogInterface dialog, int which) {
		ContentValues cv = new ContentValues();
		cv.put("h", 1);
		String where = "_id= " + id;
		controller.context3.getContentResolver().update(Uri.withAppendedPath(MainProvider.BASE_URI, FeedbackConstants.RESOLVE_PATH), cv, where, null);
		controller.resolveCallback.onResolved();
		controller.resolveDialog = null;
	}
}

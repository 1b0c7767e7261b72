/*
 * Passes each finished asynchronous query, with its token and cookie unchanged, to the
 * controller's QueryCallback, which receives the cursor.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class FeedbackQueryHandler extends AsyncQueryHandler{
	final FeedbackListController controller;
	public FeedbackQueryHandler(FeedbackListController controller,ContentResolver cr) {
		super(cr);
		this.controller = controller;
	}
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		controller.callback.onQueryComplete(token, cookie, cursor);
	}
	
}

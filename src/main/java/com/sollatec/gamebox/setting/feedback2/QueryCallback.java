/*
 * Receives the cursor of each finished list query from FeedbackQueryHandler.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.database.Cursor;

public interface QueryCallback {
	public void onQueryComplete(int token, Object cookie, Cursor cursor);
}

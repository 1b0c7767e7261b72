/*
 * Watches the unread-message query. When the provider reports a change, it re-counts unread rows
 * and, if the count differs from the one the controller cached in register, asks the controller's
 * handler to reload the list.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

class CursorObserver extends ContentObserver{
	final FeedbackListController controller;
    Handler handler = null;
    public CursorObserver(FeedbackListController controller,Handler handler) {
		super(handler);
		this.controller = controller;
		this.handler = handler;
	}
	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = controller.queryUnread();
		if(cursor != null){
			if(cursor.getCount() != controller.cachedCount){
				// Message code 2 is the one RefreshHandler turns into a list reload.
				handler.sendEmptyMessage(2);
			}
			cursor.close();
		}
		super.onChange(selfChange);
	}
}

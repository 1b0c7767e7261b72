/*
 * Applies posted messages to the installed-games list, on the Looper that the no-argument Handler
 * constructor binds to.
 */
package com.sollatec.gamebox.gamemanager.ui;

import android.os.Handler;
import android.os.Message;

import com.sollatec.gamebox.main.module.localgames.AppEntry;

class DownManagerHandler extends Handler {
	final DownManagerTitleActivity activity;

	DownManagerHandler(DownManagerTitleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message with what 3 carries an AppEntry to append, and what 1 only refreshes the list.
		// Both are ignored while installAdapter is null.
		switch (msg.what) {
		case 3:
			AppEntry appEntry = (AppEntry) msg.obj;
			if (activity.installAdapter != null)
				activity.installAdapter.addApp(appEntry);
			break;
		case 1:
			if (activity.installAdapter != null)
				activity.installAdapter.notifyDataSetChanged();
			break;
		}
	}
}

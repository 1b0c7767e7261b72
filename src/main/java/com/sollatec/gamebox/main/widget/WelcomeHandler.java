/*
 * Handler for the welcome screen's two messages. One message code builds the content view. The
 * other enters the main tab screen and finishes the welcome activity; on a changed version it
 * first saves the new version code, starts the main flow and installs a shortcut.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import android.support.annotation.NonNull;

import com.sollatec.gamebox.main.ui.MainTabActivity;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.util.ShortcutHelper;

class WelcomeHandler extends Handler {

	final WelcomeActivity activity;
	
	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(@NonNull Message msg) {
		switch (msg.what) {
		// 进入主界面
		case 12346:
			if (PrefStore.isVersionChanged(activity)) {
				// The new version code is saved first, so the next launch no longer counts as a
				// version change.
				PrefStore.saveVersionCode(activity);
				activity.startMainFlow();
				new ShortcutHelper(activity).install();
			}
			// Runs whether or not the version changed.
			Intent intent = new Intent(activity, MainTabActivity.class);
			activity.startActivity(intent);
			activity.finish();

			break;
		// 初始化界面
		case 12355:
			activity.initContentView();
			break;
		// Any other message code is ignored.
		default:

		}
	}
}

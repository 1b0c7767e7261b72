/*
 * Click handler that records a home-tab activity event with the tracker and then, when an intent
 * was supplied, starts it from the single-game activity.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.support.UserActivityTracker;

class IntentLaunchClickListener implements OnClickListener{
	
	final RaiderSingleGameActivity activity;
	final Intent intent;
	
	IntentLaunchClickListener(RaiderSingleGameActivity activity, Intent intent){
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View view) {
		// The event is recorded before the null check, so every click is counted even when no
		// intent is launched.
		UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_HOME_HOT);
		if (intent != null) {
			activity.startActivity(intent);
		}
	}

}

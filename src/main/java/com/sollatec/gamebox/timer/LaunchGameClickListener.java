/*
 * Click handler that opens the game whose package name the activity holds, using the launch intent
 * the package manager reports for it.
 */
package com.sollatec.gamebox.timer;

import android.content.Intent;
import android.view.View;

class LaunchGameClickListener implements View.OnClickListener {
	final SingleGameTimersActivity activity;

	LaunchGameClickListener(SingleGameTimersActivity singleGameTimersActivity) {
		this.activity = singleGameTimersActivity;
	}

	@Override
	public void onClick(View v) {
		Intent launchIntent = activity.getApplicationContext()
				.getPackageManager()
				.getLaunchIntentForPackage(activity.gamePkgName);
		// A package with no launchable activity yields null, so the click does nothing.
		if (launchIntent == null) {
			return;
		}
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(launchIntent);
	}
}

package com.sollatec.gamebox.timer;

import android.content.Intent;
import android.view.View;

/**
 * Starts the app for the stored package name through the PackageManager launch intent.
 */
class LaunchAppListener implements View.OnClickListener {
	final TimerItemViewWithNone itemView;
	final String packageName;

	LaunchAppListener(TimerItemViewWithNone itemView, String packageName) {
		this.itemView = itemView;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		Intent intent = itemView.getContext().getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// There is no launch intent for a package that is not installed or has no launcher entry,
		// and the click then does nothing.
		if (intent == null) {
			return;
		}
		// The view's context may not be an Activity, so the intent asks for a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		itemView.getContext().startActivity(intent);
	}
}

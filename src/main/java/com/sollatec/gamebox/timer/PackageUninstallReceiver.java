/*
 * Takes the package name from the scheme-specific part of the broadcast's data URI, logs it and
 * runs PackageRemovalTask on a new ThreadManager thread, so that work stays off the main thread
 * where onReceive runs.
 */
package com.sollatec.gamebox.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sollatec.gamebox.thread.ThreadManager;

/**
 * 当游戏应用被卸载时用到。
 * 
 */
public class PackageUninstallReceiver extends BroadcastReceiver {
	private static final String TAG = "PackageUninstallReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getData().getSchemeSpecificPart();
		// An empty package name starts no thread.
		if (!TextUtils.isEmpty(packageName)) {
			TimerLog.error(TAG, "package removed.name==%s", packageName);
			ThreadManager.newThread(new PackageRemovalTask(this, packageName, context))
					.start();
		}
	}
}

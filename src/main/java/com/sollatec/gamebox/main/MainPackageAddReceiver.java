/*
 * Declares the package-installed broadcast at the highest priority and caches the filter. The
 * handling modules come from ModuleRegistry.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.NonNull;
import android.content.Intent;
import android.content.IntentFilter;

import com.sollatec.gamebox.basereceiver.BaseMainReceiver;
import com.sollatec.gamebox.util.ModuleRegistry;

/**
 * 应用安装广播
 *
 */

public class MainPackageAddReceiver extends BaseMainReceiver{

	@Override
	public IntentFilter getIntentFilter() {
		if(intentFilter == null){
			intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			// Package broadcasts carry a "package:" data URI, and a filter without this scheme
			// would not match them.
			intentFilter.addDataScheme("package");
			intentFilter.setPriority(Integer.MAX_VALUE);
		}
		
		return intentFilter;
	}

	@NonNull
	@Override
	public Class<?>[] getReceiverClasses() {
		return ModuleRegistry.getPackageAddedReceivers();
	}

}

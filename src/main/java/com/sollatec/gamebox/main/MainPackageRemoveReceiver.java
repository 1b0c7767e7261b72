/*
 * Declares the package-removed broadcast at the highest priority and caches the filter. The
 * handling modules come from ModuleRegistry.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.NonNull;
import android.content.Intent;
import android.content.IntentFilter;

import com.sollatec.gamebox.basereceiver.BaseMainReceiver;
import com.sollatec.gamebox.util.ModuleRegistry;

public class MainPackageRemoveReceiver extends BaseMainReceiver{

	@Override
	public IntentFilter getIntentFilter() {
		if(intentFilter == null){
			intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
			// The "package" scheme is needed to match the package URI these broadcasts carry.
			intentFilter.addDataScheme("package");
			intentFilter.setPriority(Integer.MAX_VALUE);
		}
		
		return intentFilter;
	}

	@NonNull
	@Override
	public Class<?>[] getReceiverClasses() {
		return ModuleRegistry.getPackageRemovedReceivers();
	}

}

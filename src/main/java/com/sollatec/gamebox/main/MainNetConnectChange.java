/*
 * Declares the connectivity-change broadcast at the highest priority and caches the filter after
 * the first call. The modules to notify come from ModuleRegistry.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.NonNull;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sollatec.gamebox.basereceiver.BaseMainReceiver;
import com.sollatec.gamebox.util.ModuleRegistry;

/**
 * 网络连接模式发生变化
 *
 */
public class MainNetConnectChange extends BaseMainReceiver{

	@Override
	public IntentFilter getIntentFilter() {
		if(intentFilter == null){
			intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.setPriority(Integer.MAX_VALUE);
		}
		
		return intentFilter;
	}

	@NonNull
	@Override
	public Class<?>[] getReceiverClasses() {
		return ModuleRegistry.getNetConnectReceivers();
	}

}

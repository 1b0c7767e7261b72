/*
 * Broadcast receiver for screen-off and screen-on events, dispatching to the classes
 * ModuleRegistry lists for those events; unlike the other receivers, no priority is set on its
 * filter.
 */
package com.sollatec.gamebox.main;

import android.content.Intent;
import android.content.IntentFilter;

import android.support.annotation.NonNull;
import com.sollatec.gamebox.basereceiver.BaseMainReceiver;
import com.sollatec.gamebox.util.ModuleRegistry;

/**
 * 屏幕点亮和熄屏广播接收器
 */
public class MainScreenOnOffReceiver extends BaseMainReceiver{
	
	@Override
	public IntentFilter getIntentFilter(){
		if(intentFilter==null){
			// Both actions share one filter, so each receiver class gets both events.
			intentFilter=new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		}
		return intentFilter;
	}

	@Override
	@NonNull
	public Class<?>[] getReceiverClasses(){
		return ModuleRegistry.getScreenOnOffClasses();
	}
}

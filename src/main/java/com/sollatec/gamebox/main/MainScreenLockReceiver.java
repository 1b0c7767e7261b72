/*
 * Broadcast receiver for the system "close system dialogs" action, registered at the highest
 * priority and dispatching to the classes ModuleRegistry lists for screen lock.
 */
package com.sollatec.gamebox.main;

import android.content.IntentFilter;

import android.support.annotation.NonNull;
import com.sollatec.gamebox.basereceiver.BaseMainReceiver;
import com.sollatec.gamebox.util.ModuleRegistry;

/**
 * 锁屏广播接收器
 */
public class MainScreenLockReceiver extends BaseMainReceiver{
	
	@Override
	public IntentFilter getIntentFilter(){
		// The filter is built once and reused on later calls.
		if(intentFilter==null){
			intentFilter=new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			intentFilter.setPriority(Integer.MAX_VALUE);
		}
		return intentFilter;
	}

	@NonNull
	@Override
	public final Class<?>[] getReceiverClasses(){
		return ModuleRegistry.getScreenLockClasses();
	}
}

/*
 * Broadcast receiver for ACTION_USER_PRESENT, registered at the highest priority and dispatching
 * to the unlock classes from ModuleRegistry.
 */
package com.sollatec.gamebox.main;

import android.content.Intent;
import android.content.IntentFilter;

import android.support.annotation.NonNull;
import com.sollatec.gamebox.basereceiver.BaseMainReceiver;
import com.sollatec.gamebox.util.ModuleRegistry;

/**
 * 开锁广播器
 */
public class MainScreenUnLockReceiver extends BaseMainReceiver{
	
	@Override
	public IntentFilter getIntentFilter(){
		if(intentFilter==null){
			// The filter is created on first call and cached in the inherited field.
			intentFilter=new IntentFilter(Intent.ACTION_USER_PRESENT);
			intentFilter.setPriority(Integer.MAX_VALUE);
		}
		return intentFilter;
	}

	@NonNull
	@Override
	public final Class<?>[] getReceiverClasses(){
		return ModuleRegistry.getUnlockClasses();
	}
}

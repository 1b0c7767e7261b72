/*
 * Broadcast receiver for ACTION_TIME_CHANGED at the highest priority, dispatching to the time-set
 * classes listed by ModuleRegistry.
 */
package com.sollatec.gamebox.main;

import android.content.Intent;
import android.content.IntentFilter;

import android.support.annotation.NonNull;
import com.sollatec.gamebox.basereceiver.BaseMainReceiver;
import com.sollatec.gamebox.util.ModuleRegistry;

/**
 * 时间修改
 */
public class MainTimeSetReceiver extends BaseMainReceiver{

	@Override
	public IntentFilter getIntentFilter(){
		// The filter is created lazily once and then reused.
		if(intentFilter==null){
			intentFilter=new IntentFilter(Intent.ACTION_TIME_CHANGED);
			intentFilter.setPriority(Integer.MAX_VALUE);
		}
		return intentFilter;
	}

	@NonNull
	@Override
	public Class<?>[] getReceiverClasses(){
		return ModuleRegistry.getTimeSetClasses();
	}
}

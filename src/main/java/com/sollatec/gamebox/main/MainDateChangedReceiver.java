/*
 * Declares the date-change and time-change broadcasts at the highest priority. The filter is built
 * once and cached in the inherited intentFilter field. The modules that handle these broadcasts
 * come from ModuleRegistry.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.NonNull;
import android.content.Intent;
import android.content.IntentFilter;

import com.sollatec.gamebox.basereceiver.BaseMainReceiver;
import com.sollatec.gamebox.util.ModuleRegistry;

public class MainDateChangedReceiver extends BaseMainReceiver{
	@Override
	public IntentFilter getIntentFilter() {
		if(intentFilter == null){
			intentFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
			intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
			intentFilter.setPriority(Integer.MAX_VALUE);
		}
		
		return this.intentFilter;
	}

	@NonNull
	@Override
	public final Class<?>[] getReceiverClasses() {
		return ModuleRegistry.getDateChangedReceivers();
	}
}

/*
 * Marks in PrefStore that the intent was dispatched, on any broadcast, whatever its content.
 */
package com.sollatec.gamebox.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.util.PrefStore;

public class MainIntentDispatcher extends BroadcastReceiver{
	private static final int TYPE_FIRST = 0;
	private static final int TYPE_SECOND = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		PrefStore.setIntentDispatched(true);
	}
}

package com.sollatec.gamebox.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.util.PrefStore;

public class SystemBootReceiver extends BroadcastReceiver {
	
	private static final String TAG = "SystemBootReceiver";
		
	private final Handler handler = new Handler();
		
	private static final long BOOT_DELAY_MS = 1000L * 60L;

	private static final String SHUTDOWN_KEY = "is_shutdown";
	
	/**
	 * Runs a {@link BootReinitTask} on a new thread.
	 * 
	 * @param context
	 */
	private void startBootTask(final Context context) {
		new Thread(new BootReinitTask(this, context)).start();
	}

	/**
	 * Create and run a {@link RingingStarter} to handle the given item after a
	 * minute delay.
	 * 
	 * @param context
	 * @param info
	 */
	final void scheduleBootTask(Context context, DownloadInfo info) {
		if (info != null) {
			RingingStarter starter = new RingingStarter(this, context,
					info);
			// BOOT_DELAY_MS is 1000 * 60 = 60,000 ms, so the starter runs one minute after
			// scheduling.
			handler.postDelayed(starter, BOOT_DELAY_MS);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Appending "" turns a null action into the string "null", so the equals checks below
		// never throw.
		String action = intent.getAction() + "";
		TimerLog.error(TAG, "received action:%s", new Object[]{action});
		if (action.equals(Intent.ACTION_USER_PRESENT)
				|| action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// The boot task runs only if a shutdown was recorded earlier. The flag is then
			// cleared, so later unlock events do not start it again.
			if (PrefStore.getFlagValue(SHUTDOWN_KEY, false)) {
				startBootTask(context);
				PrefStore.putFlag(SHUTDOWN_KEY, false);
			}
		}else if(action.equals(Intent.ACTION_SHUTDOWN)){
			PrefStore.putFlag(SHUTDOWN_KEY, true);
		}

	}

}

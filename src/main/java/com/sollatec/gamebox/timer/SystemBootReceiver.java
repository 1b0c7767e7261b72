package com.sollatec.gamebox.timer;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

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
	 * Sets an alarm that opens the ringing dialog for the given item after a
	 * minute delay, so the ring outlives this receiver's process.
	 * 
	 * @param context
	 * @param info
	 */
	final void scheduleBootTask(Context context, DownloadInfo info) {
		if (info != null) {
			// BOOT_DELAY_MS is 1000 * 60 = 60,000 ms, so the dialog opens one minute after
			// scheduling.
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(
					AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + BOOT_DELAY_MS,
					TimerManager.buildRingIntent(context, info));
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

/*
 * Handles three broadcast actions. The auto check-in action records the trigger in PrefStore and
 * runs DelayedUpdateTask on a new thread. The enable action records and schedules through
 * DailySignManager, and a system time change reschedules if due. Any other action does nothing.
 */
package com.sollatec.gamebox.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.dailysign.DailySignManager;
import com.sollatec.gamebox.util.PrefStore;

public class AutoUpdateReceiver extends BroadcastReceiver {
    private static final String TAG = AutoUpdateReceiver.class.getSimpleName();

    private void startCheckThread(Context context) {
        // A plain thread keeps the check off the main thread that onReceive runs on.
        new Thread(new DelayedUpdateTask(this, context)).start();
    }

    @Override
    public void onReceive(Context context, @android.support.annotation.NonNull Intent intent) {
        // The intent must carry an action, because equals is called on it.
        String action = intent.getAction();
        DailySignManager dailySignManager = new DailySignManager(context);
        if (action.equals("com.sollatec.gamebox.AUTO_CHECK_IN")) {
            PrefStore.setAutoCheckTriggered(true);
            startCheckThread(context);
        } else if (action.equals("com.sollatec.gamebox.ENABLED_AUTO_CHECK_IN")) {
            dailySignManager.recordAndSchedule();
        } else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
            dailySignManager.rescheduleIfDue();
        }
    }
}

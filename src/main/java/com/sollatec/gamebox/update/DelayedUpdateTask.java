package com.sollatec.gamebox.update;

import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.dailysign.DailySignManager;
import com.sollatec.gamebox.main.MainService;
import com.sollatec.gamebox.util.AppConstants;

/**
 * Runs the daily check-in of the AUTO_CHECK_IN alarm, then asks MainService to start the silent
 * update check (service 0, a fresh instance).
 */
class DelayedUpdateTask implements Runnable {
    final AutoUpdateReceiver receiver;
    private Context context;

    DelayedUpdateTask(AutoUpdateReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        new DailySignManager(this.context).performCheckIn();
        Intent intent = new Intent(this.context, MainService.class);
        intent.setAction(AppConstants.START_SERVICE_ACTION);
        intent.putExtra("SSID", 0);
        intent.putExtra("SSID_TYPE", 2);
        this.context.startService(intent);
    }
}

/*
 * When the system time is set while PrefStore marks an update as running, resets the stored update
 * start time to the current clock. The receiver reports the intent as handled in every case.
 */
package com.sollatec.gamebox.update;

import android.content.Context;
import android.content.Intent;

import android.support.annotation.NonNull;

import com.sollatec.gamebox.basereceiver.ReceiverStage;
import com.sollatec.gamebox.util.PrefStore;

public class TimeChangeReceiver extends ReceiverStage {
    private static final String TAG = TimeChangeReceiver.class.getSimpleName();

    @Override
    public boolean handle(Context context, @NonNull Intent intent) {
        String action = intent.getAction();
        if (action != null && !action.equals("android.intent.action.DATE_CHANGED") && action.equals("android.intent.action.TIME_SET") && PrefStore.isUpdating()) {
            PrefStore.setUpdateStartTime(System.currentTimeMillis());
        }
        return true;
    }
}

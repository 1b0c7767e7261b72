/*
 * Receiver registered with LocalBroadcastManager that hands each incoming intent back to its
 * BroadcastManager.
 */
package com.sollatec.gamebox.baseframeactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EventReceiver extends BroadcastReceiver {

    final BroadcastManager manager;

    EventReceiver(BroadcastManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (manager.actions == null) {
            return;
        } else {
            // Download events go to dispatchIntent without checking the list; other actions reach
            // the handler only while still listed, so after clear they are ignored.
            if ("APP_DOWNLOAD_EVENT".equals(intent.getAction())) {
                manager.dispatchIntent(intent);
            } else if (manager.actions.contains(intent.getAction())) {
                manager.intentHandler.handleIntent(intent);
            }
        }
    }
}

/*
 * Dispatches DownNotifier's delayed messages: what 0 refreshes the notification in failure mode,
 * what 1 in normal mode, and other codes are ignored. The no-arg constructor binds it to the
 * creating thread's Looper.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.os.Handler;
import android.os.Message;

class NotifyHandler extends Handler {
    final DownNotifier owner;

    NotifyHandler(DownNotifier notifier) {
        this.owner = notifier;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.owner.updateNotification(true);
                return;
            case 1:
                this.owner.updateNotification(false);
                return;
            default:
                return;
        }
    }
}

/*
 * A Handler bound to the given looper that keeps a reference to the notification activity that
 * created it. Every message gets only the base Handler handling.
 */
package com.sollatec.gamebox.notification;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ActivityBoundHandler extends Handler {
    final NotificationNoContentActivity activity;

    ActivityBoundHandler(NotificationNoContentActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}

/*
 * Runs notification requests on this handler's looper by mapping each message code to a
 * NotificationHelper call. Each message carries a Bundle in obj whose "args" string array holds
 * the values as text. Numbers are parsed with Integer.valueOf, so a non-numeric entry throws
 * NumberFormatException. The calls pass NotificationHelper.appContext, which ensureManager fills.
 */
package com.sollatec.gamebox.notification;

import android.support.annotation.NonNull;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NotificationActionHandler extends Handler {
    public NotificationActionHandler(@NonNull Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;
            // args[0] is the icon and args[1] is the text. This case only rebuilds the shared
            // notification and posts nothing.
            case NotificationHelper.MSG_NOTIFY_TEXT:
                Bundle msgObj = (Bundle) message.obj;
                String[] args = msgObj.getStringArray("args");
                NotificationHelper.createNotification(NotificationHelper.appContext, Integer.valueOf(args[0]), args[1]);
                return;
            // args holds moduleId, notifyId, icon and text, in that order. The Intent under
            // "Parcelable" may be null, and then no content intent is set.
            case NotificationHelper.MSG_NOTIFY_WITH_INTENT:
                Bundle msgObj8 = (Bundle) message.obj;
                String[] postArgs = msgObj8.getStringArray("args");
                Intent postIntent = (Intent) msgObj8.getParcelable("Parcelable");
                NotificationHelper.postNotification(NotificationHelper.appContext, Integer.valueOf(postArgs[0]), Integer.valueOf(postArgs[1]), Integer.valueOf
                        (postArgs[2]), postArgs[3], postIntent);
                break;
            // Same args as MSG_NOTIFY_WITH_INTENT, plus an optional notification under
            // "tmpNotifycation" that replaces the shared one.
            case NotificationHelper.MSG_NOTIFY_FULL:
                Bundle msgObj3 = (Bundle) message.obj;
                String[] customArgs = msgObj3.getStringArray("args");
                Intent customIntent = (Intent) msgObj3.getParcelable("Parcelable");
                Notification customNotification = (Notification) msgObj3.getParcelable("tmpNotifycation");
                NotificationHelper.postCustomNotification(NotificationHelper.appContext, Integer.valueOf(customArgs[0]), Integer.valueOf(customArgs[1]), Integer
                        .valueOf(customArgs[2]), customArgs[3], customIntent, customNotification);
                break;
            // args[0] is the notifyId whose slot is freed. The system notification itself is not
            // cancelled here.
            case NotificationHelper.MSG_RELEASE_ID:
                Bundle msgObj22 = (Bundle) message.obj;
                NotificationHelper.releaseSlot(NotificationHelper.appContext, Integer.valueOf(((msgObj22).getStringArray("args")[0])));
                break;
            // args holds moduleId, then notifyId, and the slot lookup matches on notifyId.
            case NotificationHelper.MSG_CANCEL_BY_ID:
                Bundle msgObj1 = (Bundle) message.obj;
                String[] cancelArgs = msgObj1.getStringArray("args");
                NotificationHelper.cancelByModule(NotificationHelper.appContext, Integer.valueOf(cancelArgs[0]), Integer.valueOf(cancelArgs[1]));
                break;
            // args[0] is a module id. Every slot whose stored notifyId lies from moduleId+1 to
            // moduleId+1024 is cancelled and freed.
            case NotificationHelper.MSG_CANCEL_MODULE:
                Bundle msgObj0 = (Bundle) message.obj;
                NotificationHelper.cancelNotificationRange(NotificationHelper.appContext, Integer.valueOf(((msgObj0).getStringArray("args")[0])));
        }
    }
}

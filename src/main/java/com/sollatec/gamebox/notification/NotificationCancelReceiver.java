package com.sollatec.gamebox.notification;

import android.support.annotation.NonNull;
import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.basereceiver.ReceiverStage;

/**
 * 接收通知被删除的广播,释放该 notifyid 占用的通知槽位.
 */
public class NotificationCancelReceiver extends ReceiverStage {
    @Override
    public boolean handle(Context context, @NonNull Intent intent) {
        // -1 is the default when the extra is missing, so a broadcast without notifyid frees
        // nothing. The method returns true either way.
        int notifyId = intent.getIntExtra("notifyid", -1);
        if (notifyId != -1) {
            NotificationHelper.releaseSlot(context, notifyId);
        }
        return true;
    }
}

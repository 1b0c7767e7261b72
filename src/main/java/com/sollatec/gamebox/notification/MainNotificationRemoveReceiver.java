/*
 * Gives the base receiver an intent filter for the remove-notification broadcast, which
 * NotificationHelper sets as each notification's delete intent. It also gives the list of receiver
 * classes that ModuleRegistry returns for notification removal.
 */
package com.sollatec.gamebox.notification;

import android.support.annotation.NonNull;
import android.content.IntentFilter;

import com.sollatec.gamebox.basereceiver.BaseMainReceiver;
import com.sollatec.gamebox.util.ModuleRegistry;

public class MainNotificationRemoveReceiver extends BaseMainReceiver {
    @Override
    public IntentFilter getIntentFilter() {
        // The filter is built once and cached in the inherited field, and the largest int value is
        // set as its priority.
        if (intentFilter == null) {
            intentFilter = new IntentFilter("com.sollatec.gamebox.removenotification");
            intentFilter.setPriority(0x7fffffff);
        }

        return intentFilter;
    }

    @NonNull
    @Override
    public Class<?>[] getReceiverClasses() {
        return ModuleRegistry.getNotificationRemoveClasses();
    }
}

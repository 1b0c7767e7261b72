/*
 * Holds one static array of receiver classes for each event kind named by its field, with a getter
 * for each. Each getter returns the stored array itself rather than a copy, so every caller sees
 * the same instance and a write into it changes what later callers get. An empty array is a valid,
 * non-null answer meaning no class is listed for that kind.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;

/**
 * Each getter returns the stage list of one receiver that ReceiverManager registers.
 */
public final class ModuleRegistry {
    /**
     * Empty, so getTimeSetClasses returns a zero-length array. Listing a class here is the only
     * change needed for that getter to include it.
     */
    private static final Class<?>[] timeSetClasses = new Class<?>[] {
};

    /**
     * Reached through getDateChangedReceivers. Only this array and notificationRemoveClasses have
     * entries; the others are empty, never null.
     */
    private static final Class<?>[] dateChangedReceivers = new Class<?>[] {
            com.sollatec.gamebox.uploadcenter.UploadCenterReceiver.class,
            com.sollatec.gamebox.update.TimeChangeReceiver.class
    };

    private static final Class<?>[] packageAddedReceivers = new Class<?>[] {
};

    private static final Class<?>[] packageRemovedReceivers = new Class<?>[] {
};

    private static final Class<?>[] packageReplacedReceivers = new Class<?>[] {
};

    private static final Class<?>[] screenOnOffClasses = new Class<?>[] {
};

    private static final Class<?>[] screenLockClasses = new Class<?>[] {
};

    private static final Class<?>[] unlockClasses = new Class<?>[] {
};

    private static final Class<?>[] netConnectReceivers = new Class<?>[] {
};
    /**
     * The trailing comma after the single entry is legal Java and adds no null element, so this
     * array holds exactly one class.
     */
    private static final Class<?>[] notificationRemoveClasses = new Class<?>[] {
            com.sollatec.gamebox.notification.NotificationCancelReceiver.class,
    };
    /**
     * Like every getter below, this hands back the stored array directly, with no lazy setup and
     * no null to guard against.
     */
    @NonNull
    public final static Class<?>[] getTimeSetClasses() {
        return timeSetClasses;
    }

    @NonNull
    public final static Class<?>[] getDateChangedReceivers() {
        return dateChangedReceivers;
    }

    @NonNull
    public final static Class<?>[] getPackageAddedReceivers() {
        return packageAddedReceivers;
    }

    @NonNull
    public final static Class<?>[] getPackageRemovedReceivers() {
        return packageRemovedReceivers;
    }

    @NonNull
    public final static Class<?>[] getPackageReplacedReceivers() {
        return packageReplacedReceivers;
    }

    @NonNull
    public final static Class<?>[] getScreenOnOffClasses() {
        return screenOnOffClasses;
    }

    @NonNull
    public final static Class<?>[] getScreenLockClasses() {
        return screenLockClasses;
    }

    @NonNull
    public final static Class<?>[] getUnlockClasses() {
        return unlockClasses;
    }

    @NonNull
    public final static Class<?>[] getNetConnectReceivers() {
        return netConnectReceivers;
    }

    @NonNull
    public final static Class<?>[] getNotificationRemoveClasses() {
        return notificationRemoveClasses;
    }

    public static final int MAX_VALUE_MARKER = Integer.MAX_VALUE;
}

package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;

/**
 * Each getter returns the stage list of one receiver that ReceiverManager registers, classesB to
 * classesK.
 */
public final class ModuleRegistry {
    private static final Class<?>[] classesB = new Class<?>[] {
};

    /**
     * Reached through getDateChangedReceivers. Only this array and classesK have entries; the others are
     * empty, never null.
     */
    private static final Class<?>[] classesC = new Class<?>[] {
            com.sollatec.gamebox.uploadcenter.UploadCenterReceiver.class,
            com.sollatec.gamebox.update.TimeChangeReceiver.class
    };

    private static final Class<?>[] classesD = new Class<?>[] {
};

    private static final Class<?>[] classesE = new Class<?>[] {
};

    private static final Class<?>[] classesF = new Class<?>[] {
};

    private static final Class<?>[] classesG = new Class<?>[] {
};

    private static final Class<?>[] classesH = new Class<?>[] {
};

    private static final Class<?>[] classesI = new Class<?>[] {
};

    private static final Class<?>[] classesJ = new Class<?>[] {
};
    private static final Class<?>[] classesK = new Class<?>[] {
            com.sollatec.gamebox.notification.NotificationCancelReceiver.class,
    };
    /**
     * The arrays are shared, not copied, so a caller writing into one changes it for every later
     * caller.
     */
    @NonNull
    public final static Class<?>[] getTimeSetClasses() {
        return classesB;
    }

    @NonNull
    public final static Class<?>[] getDateChangedReceivers() {
        return classesC;
    }

    @NonNull
    public final static Class<?>[] getPackageAddedReceivers() {
        return classesD;
    }

    @NonNull
    public final static Class<?>[] getPackageRemovedReceivers() {
        return classesE;
    }

    @NonNull
    public final static Class<?>[] getPackageReplacedReceivers() {
        return classesF;
    }

    @NonNull
    public final static Class<?>[] getScreenOnOffClasses() {
        return classesG;
    }

    @NonNull
    public final static Class<?>[] getScreenLockClasses() {
        return classesH;
    }

    @NonNull
    public final static Class<?>[] getUnlockClasses() {
        return classesI;
    }

    @NonNull
    public final static Class<?>[] getNetConnectReceivers() {
        return classesJ;
    }

    @NonNull
    public final static Class<?>[] getNotificationRemoveClasses() {
        return classesK;
    }

    /**
     * Equals Integer.MAX_VALUE, 2147483647.
     */
    public static final int MAX_VALUE_MARKER = Integer.MAX_VALUE;
}

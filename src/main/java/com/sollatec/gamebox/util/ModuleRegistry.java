package com.sollatec.gamebox.util;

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
    @a.b.a.c
    public final static Class<?>[] getTimeSetClasses() {
        return classesB;
    }

    @a.b.a.c
    public final static Class<?>[] getDateChangedReceivers() {
        return classesC;
    }

    @a.b.a.c
    public final static Class<?>[] getPackageAddedReceivers() {
        return classesD;
    }

    @a.b.a.c
    public final static Class<?>[] getPackageRemovedReceivers() {
        return classesE;
    }

    @a.b.a.c
    public final static Class<?>[] getPackageReplacedReceivers() {
        return classesF;
    }

    @a.b.a.c
    public final static Class<?>[] getScreenOnOffClasses() {
        return classesG;
    }

    @a.b.a.c
    public final static Class<?>[] getScreenLockClasses() {
        return classesH;
    }

    @a.b.a.c
    public final static Class<?>[] getUnlockClasses() {
        return classesI;
    }

    @a.b.a.c
    public final static Class<?>[] getNetConnectReceivers() {
        return classesJ;
    }

    @a.b.a.c
    public final static Class<?>[] getNotificationRemoveClasses() {
        return classesK;
    }

    /**
     * Equals Integer.MAX_VALUE, 2147483647.
     */
    public static final int MAX_VALUE_MARKER = Integer.MAX_VALUE;
}

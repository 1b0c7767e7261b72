package com.sollatec.gamebox.util;

/**
 * Each getter returns the field one letter further on: getClassesA returns classesB, and so on up
 * to getClassesJ, which returns classesK.
 */
public final class ModuleRegistry {
    private static final Class<?>[] classesB = new Class<?>[] {
};

    /**
     * Reached through getClassesB. Only this array and classesK have entries; the others are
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
    public final static Class<?>[] getClassesA() {
        return classesB;
    }

    @a.b.a.c
    public final static Class<?>[] getClassesB() {
        return classesC;
    }

    @a.b.a.c
    public final static Class<?>[] getClassesC() {
        return classesD;
    }

    @a.b.a.c
    public final static Class<?>[] getClassesD() {
        return classesE;
    }

    @a.b.a.c
    public final static Class<?>[] getClassesE() {
        return classesF;
    }

    @a.b.a.c
    public final static Class<?>[] getClassesF() {
        return classesG;
    }

    @a.b.a.c
    public final static Class<?>[] getClassesG() {
        return classesH;
    }

    @a.b.a.c
    public final static Class<?>[] getClassesH() {
        return classesI;
    }

    @a.b.a.c
    public final static Class<?>[] getClassesI() {
        return classesJ;
    }

    @a.b.a.c
    public final static Class<?>[] getClassesJ() {
        return classesK;
    }

    /**
     * Equals Integer.MAX_VALUE, 2147483647.
     */
    public static final int MAX_VALUE_MARKER = Integer.MAX_VALUE;
}

package com.sollatec.gamebox.util;

import com.sollatec.gamebox.action.WindowAction;

/**
 * The WindowAction classes that ServiceDispatcher runs, by service index.
 */
public final class ServiceRegistry {
    public static final int SERVICE_COUNT = 3;

    private static final Class<?>[] CLASSES = new Class<?>[] {
            com.sollatec.gamebox.update.UpdateManager.class,
            null,
            com.sollatec.gamebox.update.UpdateManager.class
    };

    @SuppressWarnings("unchecked")
    public static Class<? extends WindowAction> getServiceClass(int index) {
        return (Class<? extends WindowAction>) CLASSES[index];
    }
}

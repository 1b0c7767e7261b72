/*
 * Returns one fixed array of three component classes from getClasses. Every call gets the same
 * instance, so a write into it is seen by all later callers.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;

/**
 * @func 模块注册清单
 */
public final class ComponentRegistry {
    private static final Class<?>[] CLASSES = {
            com.sollatec.gamebox.download.DownloadProvider.class,
            com.sollatec.gamebox.setting.data.FeedbackTable.class,
            com.sollatec.gamebox.setting.data.ForumTable.class
    };

    @NonNull
    public static final Class<?>[] getClasses() {
        return CLASSES;
    }
}

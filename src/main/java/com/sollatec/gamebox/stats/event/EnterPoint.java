package com.sollatec.gamebox.stats.event;

import android.support.annotation.NonNull;
import java.io.Serializable;

/**
 * Entrance from which the app was entered.
 *
 */
public enum EnterPoint implements Serializable {
    /** icon on desktop. */
    ENTER_FROM_SHOTCUT,
    /** Application management module. */
    ENTER_FROM_SOFT_ADMIN;

    /**
     * Get int value of this enum.
     *
     * @param tag the enum.
     * @return int value of the enum.
     */
    public static int toCode(@NonNull EnterPoint tag) {
        int code = 0;
        switch (tag) {
            case ENTER_FROM_SHOTCUT:
                code = 10;
                break;
            case ENTER_FROM_SOFT_ADMIN:
                code = 20;
                break;
            default:
                throw new IllegalArgumentException("EnterPointToFindsoft:invalid argument");
        }

        return code;
    }

    /**
     * Get corresponding EnterPoint enum.
     *
     * @param code int value of the EnterPoint enum.
     * @return the EnterPoint enum.
     */
    @NonNull
    public static EnterPoint fromCode(int code) {
        EnterPoint point = null;
        switch (code) {
            case 10:
                point = ENTER_FROM_SHOTCUT;
                break;
            case 20:
                point = ENTER_FROM_SOFT_ADMIN;
                break;
            default:
                throw new IllegalArgumentException("EnterPointToFindsoft:invalid argument");
        }

        return point;
    }
}

/*
 * Shared constants: a preferences file name, a zero flag, one day and one hour in milliseconds,
 * and Integer.MAX_VALUE as a never-expire value.
 */
package com.sollatec.gamebox.config;

public class AppConfig {

    public static final String PREFERENCES_NAME = "com.sollatec.gamebox_preferences";

    public static final int FLAG_NONE = 0;

    public static final int ONE_DAY_MILLIS = 86400000;

    public static final int ONE_HOUR_MILLIS = 3600000;

    public static final int NEVER_EXPIRE = Integer.MAX_VALUE;

}

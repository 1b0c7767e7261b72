/*
 * Holds shared string and number constants: process names, app-private paths, intent action names
 * and extras keys, most of them built by putting the package name in front of a suffix.
 */
package com.sollatec.gamebox.util;

public class AppConstants {

    public static final String PACKAGE_NAME = "com.sollatec.gamebox";
    /**
     * Each process name is the package name plus a colon suffix, such as
     * com.sollatec.gamebox:service, which is the full name Android gives a process declared with a
     * leading colon.
     */
    public static final String SERVICE_PROCESS = PACKAGE_NAME + ":service";
    public static final String ERROR_PROCESS = PACKAGE_NAME + ":error";
    public static final String RAIDER_DETAIL_PROCESS = PACKAGE_NAME + ":raider.detail";
    public static final String APP_DETAIL_PROCESS = PACKAGE_NAME + ":app.detail";
    public static final String RAIDER_SERVICE_PROCESS = PACKAGE_NAME + ":raiderservice";

    /**
     * These paths are fixed strings, not asked of a Context, and each folder path ends with a
     * slash so names can be appended directly; PREF_CONFIG_PATH becomes
     * /data/data/com.sollatec.gamebox/files/pref.conf.
     */
    public static final String DATA_DIR_PATH = "/data/data/" + PACKAGE_NAME + "/";
    public static final String DATABASES_DIR_PATH = DATA_DIR_PATH + "databases/";
    public static final String FILES_DIR_PATH = DATA_DIR_PATH + "files/";
    public static final String PREF_CONFIG_PATH = FILES_DIR_PATH + "pref.conf";

    /**
     * Action strings add a dotted suffix, for example com.sollatec.gamebox.main.FOREGROUND.
     */
    public static final String FOREGROUND_ACTION = PACKAGE_NAME + ".main.FOREGROUND";
    public static final String BACKGROUND_ACTION = PACKAGE_NAME + ".main.BACKGROUND";

    public static final String START_SERVICE_ACTION = PACKAGE_NAME + ".START_SERVICE";

    public static final String DISPATCHER_ACTION = PACKAGE_NAME + ".dispatcher";
    public static final String DISPATCH_ID_KEY = "DISP_ID";

    public static final String RAIDER_SHARE_ACTION = PACKAGE_NAME + ".raider.share";

    /**
     * 1 << 8 is 256.
     */
    public static final int MAX_ENTRIES = 1 << 8;

    public static final String UI_PID_KEY = "UIPID";
    public static final String SERVICE_PID_KEY = "SVCPID";

    public static final String COMING_FROM_NOTIFICATION_KEY = "coming_form_noti";
    public static final String INTENT_BUNDLE_KEY = "intent_bundle";
    public static final String INTENT_ACTIVITY_KEY = "intent_activity";
    public static final String MODULE_NAME_KEY = "module_name";
    public static final String MODULE_KEY_EXTRA = "module_key";

    public static final int DEFAULT_FLAG = 0;

}

/*
 * Constants shared by the update flow: broadcast action and extra key strings for library copies
 * done through a service, result codes for copy steps, data file type names, and numeric limits.
 */
package com.sollatec.gamebox.update;

public class UpdateConstants {
    public static final String RECEIVER_KEY = "update lib receiver key";
    public static final String ACTION_WILL_COPY_LIB = "service will copy lib";
    public static final String ACTION_CAN_COPY_LIB = "service can copy lib";
    public static final String ACTION_COPYED_LIB = "service copyed lib";
    public static final String INDEX_KEY = "index of update lib";
    /**
     * Copy step results; DataFileCopier treats any code other than RESULT_OK or RESULT_SKIP as a
     * failure.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERR = -1;
    public static final int RESULT_SKIP = -2;
    public static final long WAIT_TIMEOUT = 300;
    public static final int MAX_RETRY = 2;
    public static final String KEY_SRC_FILE = "key lib src file";
    public static final String KEY_DEST_FILE = "key lib dest file";
    /**
     * Type names used as DataFileRegistry keys and compared by DataFileCopier to choose how each
     * file is handled.
     */
    public static final String TYPE_DOCLISN = "doclisn";
    public static final String TYPE_PIS = "pis";
    public static final String TYPE_FEEMGR = "feemgr";
    public static final String TYPE_SWITCH = "switch";
    public static final String TYPE_DUAL = "dual";
    public static final String TYPE_COMM = "comm";
    public static final String TYPE_SO = "so";
    public static final String TYPE_APK = "apk";
    public static final String TYPE_PATCH = "patch";
    public static final int PRIORITY_LOW = 10;
    public static final int PRIORITY_HIGH = 20;
    public static final String KEY_PRESET_ALLOW = "preset_allow";
    public static final int PROGRESS_MAX = 100;
    private static final int DEFAULT_TIMEOUT = 10000;
}

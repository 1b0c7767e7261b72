/*
 * Shared download settings (event action, message key, storage path, file naming, slot limits)
 * plus a code-to-status lookup.
 */
package com.sollatec.gamebox.downloadcenter.api;

public class DownloadConstants {

    public static final String DOWNLOAD_EVENT_ACTION = "APP_DOWNLOAD_EVENT";

    public static final String MESSAGE_KEY = "msg";

    public static final String DOWNLOAD_DIR_PATH = "/.yxmt/apk_download/";

    public static final String GAME_APP_FILE_PREFIX = "gamebox_app_down_";

    public static final String TEMP_FILE_EXTENSION = ".docan";

    /**
     * DownloadTaskStore.getFreeSlots subtracts the downloading group's size from this, so two
     * active downloads leave zero free slots.
     */
    public static final int MAX_DOWNLOADING_COUNT = 2;

    public static final int MAX_WAITING_COUNT = 2;

    /**
     * Same lookup as AppStatus.fromCode: unknown codes yield APP_STATUS_NORMAL.
     */
    public static AppStatus statusFromCode(int actionCode) {
        for (AppStatus eachStatus : AppStatus.values()) {
            if (eachStatus.code == actionCode) {
                return eachStatus;
            }
        }

        return AppStatus.APP_STATUS_NORMAL;
    }


}

/*
 * Defines the app and download states, each with a fixed integer code, and maps a code back to its
 * state.
 */
package com.sollatec.gamebox.downloadcenter.api;

public enum AppStatus {
    APP_STATUS_NORMAL(0),
    APP_STATUS_UPDATE(1),
    APP_STATUS_DOWNLOAD_FINISH(2),
    APP_STATUS_DOWNLOAD_START(3),
    APP_STATUS_DOWNLOAD_SIZE_CHANGE(4),
    APP_STATUS_DOWNLOAD_WAIT(5),
    APP_STATUS_DOWNLOAD_STOP(6),
    APP_STATUS_DOWNLOAD_CANCEL(7),
    APP_STATUS_INSTALL(8),
    APP_STATUS_UNINSTALL (9),
    APP_STATUS_LOW_VERSION (10);
    ;

    public final int code;

    private AppStatus(int code){
        this.code = code;
    }

    /**
     * Linear scan over values(); an unknown code such as 42 returns APP_STATUS_NORMAL, not null,
     * so callers cannot tell it apart from code 0.
     */
    public static AppStatus fromCode(int code) {
        for (AppStatus status : AppStatus.values()) {
            if (status.code == code) {
                return status;
            }
        }

        return APP_STATUS_NORMAL;
    }
 }

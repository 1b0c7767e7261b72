/*
 * Reasons a download stopped, each with a package-private integer code from 0 to 3.
 */
package com.sollatec.gamebox.downloadcenter.api;

public enum  DownloadStopCode  {
    DOWNLOAD_STOP_CODE_NORMAL(0),DOWNLOAD_STOP_CODE_URL_ERROR(1),DOWNLOAD_STOP_CODE_NO_STORAGE(2),DOWNLOAD_STOP_CODE_NO_NET(3);

    final int code;
    private DownloadStopCode(int code){
        this.code = code;
    }
}

/*
 * Task groups of DownloadTaskStore, keyed by distinct mask values 1 to 4.
 */
package com.sollatec.gamebox.downloadcenter.center;

public enum DownloadState {
    MASK_downloading(1),
    MASK_downloaded(2),
    MASK_download_wait(3),
    MASK_download_pause(4)
    ;
    final int mask;
    private DownloadState(int mask) {
        this.mask = mask;
    }
}

/*
 * Callbacks through which update checking and downloading report progress, results and errors;
 * UpdateHandler calls all of them except onStatusChanged.
 */
package com.sollatec.gamebox.update;

import java.util.List;

public interface UpdateListener {
    void onCheckFinished(boolean success);

    void onCheckResult(boolean found, int code);

    void onDownloadComplete();

    void onDownloading();

    void onError(int code, String message);

    void onErrorMessage(int code, String message);

    void onUpdateFound(UpdateInfo updateInfo);

    void onUpdateListLoaded(List<UpdateInfo> updates);

    void onStatusChanged(boolean status);

    void onChecking();
}

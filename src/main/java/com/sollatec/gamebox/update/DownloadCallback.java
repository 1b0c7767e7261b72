/*
 * Receives the outcome of an install attempt: errorType 0 once the installer has been launched,
 * and -1 when no APK file was available.
 */
package com.sollatec.gamebox.update;

public interface DownloadCallback {
    void onResult(boolean showNotiF, int errorType);
}

/*
 * Turns download messages for UpdateMainActivity into UI and state changes: the progress bar, the
 * once-a-second ProgressTicker, the downloading flag and the notification. MSG_FINISHED resets the
 * download UI and calls finishDownload on the activity's ApkDownloadTask, which composes the APK
 * if needed and installs it. MSG_ERROR passes the DownloadError to the activity. MSG_ERROR_DETAIL
 * shows a low-space toast and closes the activity.
 */
package com.sollatec.gamebox.update;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.util.PrefStore;

class UpdateMainHandler extends DownloadHandler {
    final UpdateMainActivity activity;

    UpdateMainHandler(UpdateMainActivity act) {
        super();
        activity = act;
    }

    /**
     * Clears the stored downloading flag and the abort request before finishDownload, which
     * records the install state and launches the installer.
     */
    private void resetDownloadUi() {
        PrefStore.setUpdateDownloading(false);
        activity.downloadProgress.setProgress(100);
        activity.abortRequested = false;
        activity.cancelNotification();
        activity.downloader.finishDownload();
    }

    @Override
    public void handleMessage(@android.support.annotation.NonNull Message msg) {
        switch (msg.what) {
            case MSG_STARTED:
                activity.downloadProgress.setVisibility(View.VISIBLE);
                activity.downloadProgress.setMax(100);
                activity.downloadProgress.setProgress(activity.downloader.getProgress());
                break;
            case MSG_PROGRESS:
            // Both messages refresh the bar, stop the ticker and mark the download as not running.
            case MSG_PAUSED:
                activity.downloadProgress.setProgress(activity.downloader.getProgress());
                removeCallbacks(activity.progressTicker);
                activity.downloading = false;
                break;
            case MSG_RUNNING:
                activity.downloadProgress.setProgress(activity.downloader.getProgress());
                // A delay of 0 starts the ticker at once. After that, the ticker reposts itself
                // every second.
                postDelayed(activity.progressTicker, 0L);
                activity.downloading = true;
                break;
            case MSG_FINISHED:
                activity.cancelNotification();
                activity.downloadProgress.setProgress(100);
                removeCallbacks(activity.progressTicker);
                activity.downloading = false;
                resetDownloadUi();
                break;
            case MSG_ERROR:
                activity.downloadProgress.setProgress(activity.downloader.getProgress());
                removeCallbacks(activity.progressTicker);
                activity.downloading = false;
                // msg.obj must hold a DownloadError, or the cast throws.
                activity.handleDownloadError((DownloadError) msg.obj);
                break;
            case MSG_ERROR_DETAIL:
                ToastMaker.makeToastRes(activity, R.string.toastForDownloadLittleSpace,
                        Toast.LENGTH_LONG).showAgain();
                activity.cancelNotification();
                PrefStore.setUpdateDownloading(false);
                // Marks the activity not visible and clears the flags before finishing, so
                // AutoUpdateDialogActivity no longer routes to it.
                UpdateMainActivity.visible = false;
                activity.abortRequested = false;
                activity.finish();
                break;
            default:
                break;
        }
    }
}

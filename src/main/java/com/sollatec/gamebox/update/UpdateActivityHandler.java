/*
 * Adds UpdateActivity reactions to the base download message handling, applied only while the
 * activity's checker exists and is not stopped. A finished download clears the notification, fills
 * the bar and reports success with 0; an error reports -1.
 */
package com.sollatec.gamebox.update;

import android.os.Message;

import android.support.annotation.NonNull;

import com.sollatec.gamebox.download.DownloadHandler;

class UpdateActivityHandler extends DownloadHandler {
    final UpdateActivity activity;

    UpdateActivityHandler(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (this.activity.checker != null && !this.activity.checker.isStopped()) {
            switch (msg.what) {
                case MSG_FINISHED:
                    this.activity.cancelNotification();
                    this.activity.progressBar.setProgress(100);
                    // Stops the delayed task before reporting the result, so it cannot run again
                    // after the bar is set to 100.
                    removeCallbacks(this.activity.delayedTask);
                    this.activity.onResult(true, 0);
                    return;
                case MSG_ERROR:
                    this.activity.onResult(true, -1);
                    return;
                default:
                    return;
            }
        }
    }
}

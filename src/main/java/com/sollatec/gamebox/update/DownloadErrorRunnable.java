/*
 * Wraps a possibly null DownloadError so that UpdateActivity.handleDownloadError can be called
 * later by whatever runs this task.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.Nullable;

import com.sollatec.gamebox.download.DownloadError;

class DownloadErrorRunnable implements Runnable {
    final UpdateActivity activity;
    @Nullable
    private DownloadError error = null;

    public DownloadErrorRunnable(UpdateActivity activity, DownloadError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        this.activity.handleDownloadError(this.error);
    }
}

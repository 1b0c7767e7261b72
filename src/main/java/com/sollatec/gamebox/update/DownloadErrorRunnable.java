package com.sollatec.gamebox.update;

import android.support.annotation.Nullable;

import com.sollatec.gamebox.download.DownloadError;

class DownloadErrorRunnable implements Runnable {
    final UpdateActivity activity;
    @Nullable
    private DownloadError error = null;

    public DownloadErrorRunnable(UpdateActivity activity2, DownloadError _error) {
        this.activity = activity2;
        this.error = _error;
    }

    @Override
    public void run() {
        this.activity.handleDownloadError(this.error);
    }
}

/*
 * Refreshes UpdateMainActivity's progress bar and notification once a second by reposting itself
 * on the activity's handler. UpdateMainHandler starts it on MSG_RUNNING and removes it on pause,
 * progress, finish and error.
 */
package com.sollatec.gamebox.update;

import com.sollatec.gamebox.R;

class ProgressTicker implements Runnable {
    final UpdateMainActivity activity;

    ProgressTicker(UpdateMainActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        int progress = activity.downloader.getProgress();
        // The repost comes before the UI updates, so the loop continues at one-second intervals
        // until the callback is removed.
        activity.handler.postDelayed(this, 1000L);
        activity.downloadProgress.setProgress(progress);
        activity.updateNotification(activity.getString(R.string.update_Downloading, progress));
    }
}

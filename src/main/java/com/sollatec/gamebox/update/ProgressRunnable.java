/*
 * Polls the activity's file manager every 500 ms and shows its progress; the loop ends once
 * fileManager is null or the callback is removed from the handler.
 */
package com.sollatec.gamebox.update;

class ProgressRunnable implements Runnable {
    final UpdateActivity activity;

    ProgressRunnable(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.fileManager != null) {
            int progress = this.activity.fileManager.getProgress();
            // Reposts itself before updating the bar, so the next poll is scheduled regardless of
            // what setProgress does.
            this.activity.handler.postDelayed(this, 500L);
            this.activity.progressBar.setProgress(progress);
        }
    }
}

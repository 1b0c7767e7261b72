package com.sollatec.gamebox.update;

class ProgressRunnable implements Runnable {
    final UpdateActivity activity;

    ProgressRunnable(UpdateActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        if (this.activity.fileManager != null) {
            int progress = this.activity.fileManager.getProgress();
            this.activity.listener.postDelayed(this, 500L);
            this.activity.progressBar.setProgress(progress);
        }
    }
}

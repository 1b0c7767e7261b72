/*
 * Starts an ApkDownloadTask off the caller's thread. If a matching package is already on disk, it
 * posts MSG_FINISHED right away. Otherwise it queues the task's downloader with the task as
 * verifier and starts the next queued download.
 */
package com.sollatec.gamebox.update;

import android.os.Message;

import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.download.DownloadQueueManager;

class DownloadStarter implements Runnable {
    final ApkDownloadTask task;

    DownloadStarter(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.hasLocalPackage() == true) {
            Message m = new Message();
            m.what = DownloadHandler.MSG_FINISHED;
            task.handler.sendMessage(m);
        } else {
            DownloadQueueManager.getInstance().enqueueDownload(task.context, task.downloader, task.handler, task);

            // A result of -1 is treated as a failed start and reported as ERR_DOWNLOAD_INFO.
            if (-1 == DownloadQueueManager.getInstance().startNextDownload()) {
                Message m = task.handler.obtainMessage(DownloadHandler.MSG_ERROR_DETAIL, DownloadError.ERR_DOWNLOAD_INFO);
                task.handler.sendMessage(m);
            }
        }
    }
}

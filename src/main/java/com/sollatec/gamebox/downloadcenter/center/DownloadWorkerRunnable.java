/*
 * Thread body for one download worker. run calls download, so the whole transfer happens on the
 * thread created by DownloadTaskScheduler.startTask.
 */
package com.sollatec.gamebox.downloadcenter.center;

import com.sollatec.gamebox.downloadcenter.center.config.DownloadTask;

class DownloadWorkerRunnable implements Runnable
{
        final DownloadTaskScheduler scheduler;
        final DownloadTask worker;

        DownloadWorkerRunnable(DownloadTaskScheduler scheduler, DownloadTask worker) 
        {
                this.scheduler = scheduler;
                this.worker = worker;
        }

	public void run() 
	{
		this.worker.download();
	}
}

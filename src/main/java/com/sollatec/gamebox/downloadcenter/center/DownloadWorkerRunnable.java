package com.sollatec.gamebox.downloadcenter.center;

import com.sollatec.gamebox.downloadcenter.center.config.DownloadTask;

class DownloadWorkerRunnable implements Runnable
{
        final DownloadTaskScheduler scheduler;
        final DownloadTask worker;

        DownloadWorkerRunnable(DownloadTaskScheduler paramDownloadTaskScheduler, DownloadTask paramDownloadTask) 
        {
                this.scheduler = paramDownloadTaskScheduler;
                this.worker = paramDownloadTask;
        }

	/**
	 * Runs the worker's download on its own thread, apart from the start handler and the caller.
	 */
	public void run() 
	{
		this.worker.download();
	}
}

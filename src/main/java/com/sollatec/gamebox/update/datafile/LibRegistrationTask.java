/*
 * Runnable that queues a download for every UpdateInfo in the manager's updateList, then starts
 * the queue. Progress goes to the manager's workHandler, with the manager as listener.
 */
package com.sollatec.gamebox.update.datafile;

import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.download.DownloadInfo;
import com.sollatec.gamebox.download.DownloadQueueManager;
import com.sollatec.gamebox.update.UpdateInfo;

class LibRegistrationTask implements Runnable {

	final UpdateDtfileMgr manager;
	
	LibRegistrationTask(UpdateDtfileMgr manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		for (UpdateInfo info : manager.updateList) {
			DownloadInfo downloadInfo = new DownloadInfo(manager.context, info.downloadUrl);
			DownloadQueueManager.getInstance().enqueueDownload(manager.context, downloadInfo, manager.workHandler, manager);
		}
		
		// A return of -1 from startNextDownload is reported to the manager as an error status with
		// ERR_S_UNKNOWN.
		if (-1 == DownloadQueueManager.getInstance().startNextDownload()) {
			manager.sendStatus(DownloadHandler.MSG_ERROR, DownloadError.ERR_S_UNKNOWN);
		}
	}
}

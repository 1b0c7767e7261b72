/*
 * Runs one download attempt on the downloader's worker handler and, after a failure, reposts
 * itself with a tenfold longer delay. Once the delay passes the cap, it stops the handler thread
 * and sends MSG_ERROR to the callback.
 */
package com.sollatec.gamebox.download;

import android.os.Message;

class DownloadRetryTask implements Runnable {
	
	final Downloader downloader;
	
	DownloadRetryTask(Downloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		try {
			if (downloader.runDownload()) {
				// A success resets the back-off so that a later failure starts again from 1000 ms.
				downloader.retryDelay = 1000;
				return;
			}
			
            // From 1000 ms, failures give 10000 and then 100000, which are still retried; the next
            // failure gives 1000000, which passes the cap and ends retrying.
            downloader.retryDelay = downloader.retryDelay * 10;
            if (downloader.retryDelay > 100000) {
                // 已经到最大重试延迟,则停止下载并告知客户端
            	downloader.stopHandlerThread();
                Message message = downloader.callback.obtainMessage(DownloadHandler.MSG_ERROR,
                		DownloadError.ERR_DOWNLOAD_FAIL);
                downloader.callback.sendMessage(message);
			} else if(!downloader.paused && !downloader.threadQuit) {
				downloader.workerHandler.postDelayed(this, downloader.retryDelay);
			}
		} catch (Exception e) {
			downloader.stopHandlerThread();
			Message message = downloader.callback.obtainMessage(DownloadHandler.MSG_ERROR, DownloadError.ERR_DOWNLOAD_FAIL);
            downloader.callback.sendMessage(message);
		}
	}

}

/*
 * Receives HTTP data chunks for one DownloadThread, writes each at the file's current position,
 * and reports the thread's running count and the chunk size to its Downloader.
 */
package com.sollatec.gamebox.download;

import com.sollatec.gamebox.endpoints.DataHandler;

import java.io.IOException;
import java.io.RandomAccessFile;

class ThreadDataWriter implements DataHandler{

		final DownloadThread thread;
		final RandomAccessFile file;
		
		ThreadDataWriter(DownloadThread thread, RandomAccessFile file){
			this.thread = thread;
			this.file = file;
		}
		
		@Override
		public boolean consume(byte[] data, int size) {
			// Returns false if the thread was cancelled or the write failed. A write failure also
			// saves progress.
			boolean ok = false;
			if(!thread.cancelled){
				try {
					this.file.write(data, 0, size);
					thread.downloadedBytes += size;
					thread.downloader.updateProgress(thread.threadTag, thread.downloadedBytes, size);
					ok = true;
				} catch (IOException e) {
					e.printStackTrace();
					thread.downloader.saveProgress();
				}
			}
			return ok;
		}

		@Override
		public void finish() {}
		
	}

/*
 * Downloads one byte range of a file into a shared temporary file. The thread resumes at startPos
 * plus its saved byte count, streams the HTTP range through a ThreadDataWriter that writes each
 * chunk and reports progress, then counts down the shared latch so Downloader can wait for all
 * workers. cancel flags the thread and shuts down its HTTP transfer. On cancel, failure or
 * exception, the Downloader's progress is saved to the database.
 */
package com.sollatec.gamebox.download;

import android.support.annotation.Nullable;
import android.content.Context;

import com.sollatec.gamebox.endpoints.HttpTransfer;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;

public class DownloadThread extends Thread {
    private static final String TAG = DownloadThread.class.getSimpleName();

        private Context context;
        private final String threadName = "DownloadThread";
        private String url;
        private File file;
        Downloader downloader;
        /**
         * Incremented by ThreadDataWriter after each stored chunk, which is why it is
         * package-private.
         */
        int downloadedBytes;//线程表标识对应的线程已下载的数据长度
        String threadTag;
        private int threadIndex = -1;
        private CountDownLatch latch;
        private long startPos;
        private long endPos;
        /**
         * Once set, ThreadDataWriter discards further chunks and returns false.
         */
        boolean cancelled = false;
        @Nullable
        private HttpTransfer httpDownloader = null;

        public DownloadThread(Context context, Downloader downloader, CountDownLatch latch, String url, File file,
                              long startPos, long endPos, int threadProgress, int threadId) {
			this.context = context;
			this.url = url;
			this.file = file;
            this.downloader = downloader;
            this.threadIndex = threadId;
            this.downloadedBytes = threadProgress;
            this.threadTag = "thread_" + threadIndex;
            this.startPos = startPos;
            this.endPos = endPos;
            this.latch = latch;
        }

        void cancel(){
        	this.cancelled = true;
        	if(this.httpDownloader!=null){
        		this.httpDownloader.shutdown();
        	}
        }
        
        boolean isCancelled(){
        	return cancelled;
        }
        
        @Override
        public void run() {
            RandomAccessFile randomAccessFile = null;
            // The range is inclusive: 0..999 is 1000 bytes, so a thread that already has 1000
            // bytes skips the request and only counts down.
            if (downloadedBytes < (endPos - startPos + 1)) {
            	try {
					String url = this.url;
					// 计算此线程开始下载的位置
					long startPosition = startPos + downloadedBytes;
					long endPosition = endPos;// 结束位置
					// Mode rwd writes file content to the device synchronously on every write.
					randomAccessFile = new RandomAccessFile(this.file, "rwd");
					randomAccessFile.seek(startPosition);
					this.httpDownloader = new HttpTransfer(context, url, threadName);
					boolean ok = this.httpDownloader.downloadRange(startPosition,
							endPosition, new ThreadDataWriter(this, randomAccessFile));

					randomAccessFile.close();
					
					if(this.cancelled){
						this.downloader.saveProgress();
					}
					else if(!ok){
						// On this error code, the thread's entry in the progress map is set to 0
						// and its bytes are subtracted from the shared total. A retry therefore
						// starts this range again from startPos.
						if(httpDownloader.getErrorCode()==DownloadError.ERR_NETWORK_DDXC_ERROR){
			            	this.downloader.updateProgress(threadTag, 0, -downloadedBytes);
			            }
						this.downloader.saveProgress();
					}
				} catch (Exception e) {
					if (randomAccessFile != null) {
						try {
							randomAccessFile.close();
						} catch (Exception ignored) {
						}
					}
					this.downloader.saveProgress();
				}
            }
			// Counted down whether the range was skipped, completed, failed or threw inside the
			// try, so Downloader's await can return.
			this.latch.countDown();
        }
        
    }

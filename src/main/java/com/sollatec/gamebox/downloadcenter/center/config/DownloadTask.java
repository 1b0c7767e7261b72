/*
 * Downloads one APK over HTTP by splitting it into equal blocks, each fetched by its own worker
 * thread into a shared file, and resumes from stored per-block offsets. download() first calls
 * prepareDownload, which picks a working URL, reads the content length, resets or checks the saved
 * offsets and computes blockSize. It then sizes the file, starts a BlockWorker for each unfinished
 * block and polls once a second. Workers report through addDownloaded and setBlockOffset, and
 * setBlockOffset shares this object's lock with the offset write in saveProgress. The poll loop
 * restarts failed workers and saves progress, and it ends in finishDownload, a silent stop, or a
 * failure passed to the scheduler's stopTask.
 */
package com.sollatec.gamebox.downloadcenter.center.config;

import android.util.Log;

import com.sollatec.gamebox.downloadcenter.api.DownloadStopCode;
import com.sollatec.gamebox.downloadcenter.center.DownloadCacheUtil;
import com.sollatec.gamebox.downloadcenter.center.DownloadTaskScheduler;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;
import com.sollatec.gamebox.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务的具体执行过程，支持断点续传：主要负责
 * ①		文件断点信息的初始化；
 * ②        开始下载任务、进度百分比计算；
 * ③        下载任务进度信息的更新；
 * ④        下载任务的完成;.
 */
public class DownloadTask {
    private static final String TAG = DownloadTask.class.getSimpleName();

    /**轮询间隔*/
    private static final int POLL_INTERVAL_MS = 1000;

    private DownloadTaskScheduler listener;
    private ApkInfo request;

    private DownloadCacheUtil fileHelper;

    private HttpConnector connector;

    /**
     * Caps restarts while every worker is either finished or failed; retryCount counts the
     * failures seen across polls.
     */
    private int maxRetries = 3;
    private int retryCount = 0;

    /**
     * Number of blocks and workers; if blockOffsets does not hold exactly this many entries,
     * prepareDownload resets the resume data.
     */
    private int threadCount = 2;
    private java.lang.Thread[] threads;//用于下载的线程
    private BlockWorker[] workers;//下载线程的数组
    private File saveFile;
    private long blockSize;//每个下载线程要下载的文件大小

    /**
     * Seeded from the saved byte count, so the first speed sample counts only new bytes.
     */
    private long lastBytes = 0;
    /**
     * Percent last reported to the listener.
     */
    private int lastCount = 0;

    /**
     * Set by stop() from another thread and checked by prepareDownload, the poll loop,
     * saveProgress and finishDownload.
     */
    private boolean stopped = false;

    private DownUrl urlInfo;

    public DownloadTask(ApkInfo request, DownloadTaskScheduler listener) {
        this.request = request;
        this.listener = listener;
        this.fileHelper = new DownloadCacheUtil();
        this.connector = new HttpConnector();
        this.lastBytes = this.request.state.downloadedSize;
    }

    private void notifyFailure(DownloadStopCode code) {
        Log.i("DownloadCenter", " onDowloadFail =");
        listener.stopTask(request, code);
    }

    // 调试日志输出已关闭
    private void log(String msg) {
    }

    /**
     * 启动一个下载任务
     * @param num 该任务所在下载线程在下载线程数组中的位置序号
     * @param url 该任务的下载地址
     * @return
     */
    private boolean startThread(int num, URL url) {
        boolean isHasNotFinish = false;
        // The stored offset is the number of bytes already done in this block, so a block counts
        // as complete once that number reaches blockSize.
        long downloaded = this.request.state.blockOffsets.get(num).longValue();
        if (downloaded < blockSize) {
            this.workers[num] = new BlockWorker(this, url, this.urlInfo.referer, this.saveFile, blockSize, downloaded, num);
            this.threads[num] = ThreadManager.newThread(this.workers[num]);
            this.threads[num].setPriority(7);
            this.threads[num].start();
            isHasNotFinish = true;
        } else {
            // A complete block gets no thread, and the method returns false for it.
            this.threads[num] = null;
        }
        return isHasNotFinish;
    }

    /**
     * 下载文件信息的初始化
     * @param index
     * @return
     */
    private boolean prepareDownload(int index) {
        //下载地址与文件大小配置的初始化
        if (index >= this.request.downloadUrls.size()) {
            // Running past the last URL, after skipping null entries and failed connections, ends
            // the task with a network-failure code.
            notifyFailure(DownloadStopCode.DOWNLOAD_STOP_CODE_NO_NET);
            return false;
        }

        this.urlInfo = this.request.downloadUrls.get(index);
        if (this.urlInfo == null) {
            // A null entry is skipped by recursing with the next index.
            return prepareDownload(++index);
        }

        boolean succ = true;
        HttpURLConnection conn = null;
        try {
            String fileName = this.fileHelper.getDocanFileName(this.request.apkId);
            log("filename " + fileName);

            this.saveFile = new File(this.fileHelper.ensureDownloadDir(), fileName);
            log("fileSaveDir " + saveFile);

            boolean hasCache = saveFile.exists();
            // With no partial file on disk, stale offsets are discarded: threadCount zeros and a
            // zero byte count are saved to the config file before connecting.
            if (!hasCache) {
                this.request.state.blockOffsets.clear();
                for (int i = 0; i < threadCount; i++) {
                    this.request.state.blockOffsets.add(0L);
                }
                this.request.state.downloadedSize = 0;
                this.request.state.configFile.writeThreadProgress(this.request.state.blockOffsets);
            }

            // This connection only probes the length and the response code; finally disconnects
            // it, and the workers receive the URL separately.
            conn = this.connector.openConnection(this.urlInfo.downUrl, this.urlInfo.referer);//获得连接
            // A stop during connection setup returns without telling the listener.
            if (stopped) {
                return false;
            }

            log(" mUrlInfo.mDownUrl " + this.urlInfo.downUrl);
            succ = connector.checkConnection(conn);
            if (!succ) {
                // A failed connection check moves on to the next URL, whereas a non-200 response
                // below fails at once without trying the others.
                succ = prepareDownload(++index);
            } else {
				/*
				 * 判断网络连接，如果不是200表示连接错误或者网络问题；
				 * 这里没有分开进行逻辑处理，统一返回网络错误
				 * */
                if (conn.getResponseCode() == java.net.HttpURLConnection.HTTP_OK) {//如果连接返回的代码是200，也就是进行正常处理
                    // getContentLength returns -1 when the length is unknown or does not fit in an
                    // int, and the check below turns that into a failure.
                    int fileSize = conn.getContentLength();//从连接返回文件大小
                    this.request.state.totalSize = fileSize;
                    log("mDownInfo.mFileSize " + this.request.state.totalSize);

                    if (fileSize <= 0) {
                        notifyFailure(DownloadStopCode.DOWNLOAD_STOP_CODE_NO_NET);
                        return false;
                    }

                    //初始化下载线程对象和下载线程任务对象的数组
                    this.threads = new java.lang.Thread[this.threadCount];
                    this.workers = new BlockWorker[this.threadCount];

                    if (hasCache) {//如果是断点续传
                        // With a partial file, a server length no larger than the saved byte count
                        // means the file is already complete, so it is finished without starting
                        // workers.
                        if (this.request.state.totalSize <= 0 || this.request.state.totalSize > this.request.state.downloadedSize) {
                            //从网络中获得的文件大小要大于数据库中已下载的大小，继续下载
                        } else {
                            // Returning false after finishing makes download() do nothing further.
                            finishDownload();
                            return false;
                        }
                    }

                    this.request.state.configFile.writeFileLength(this.request.state.totalSize);

                    //初始化下载线程下载的文件的起始位置offset数组
                    if (this.request.state.blockOffsets.size() != this.threads.length) {
                        // Offsets saved for a different thread count cannot map onto the new
                        // blocks, so a non-empty mismatching list is cleared along with its config
                        // file; in either case the list is then refilled with zeros.
                        if (this.request.state.blockOffsets.size() > 0) {
							/*
							 * 开始下载前的扫描，出现是否下载临时文件大小和文件位置信息与线程数不一致的情况；
							 * 如果出现，则清空数据库和临时文件信息，重新下载；
							 * */
                            this.request.state.blockOffsets.clear();
                            this.request.state.configFile.deleteFile();
                            this.request.state.configFile.initFile(request);
                        }
                        for (int i = 0; i < this.threads.length; i++) {
                            this.request.state.blockOffsets.add(0L);
                        }
                    }

                    //每个线程下载的文件长度（都是一样的）
                    this.blockSize = (fileSize % this.threadCount) == 0 ? (fileSize / this.threadCount) : ((fileSize / this.threadCount) + 1);
                    // blockSize is rounded up so the blocks cover the whole file: 1001 bytes over
                    // 2 threads gives 500 + 1 = 501, and two blocks of 501 span 1002 bytes.
                    log("block = " + this.blockSize);
                } else {
                    notifyFailure(DownloadStopCode.DOWNLOAD_STOP_CODE_NO_NET);//返回错误码为网络没有连接
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(DownloadStopCode.DOWNLOAD_STOP_CODE_NO_NET);//返回错误码为网络没有连接
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // True when this URL worked; on the fallback path it carries the result of the recursive
        // attempt.
        return succ;
    }

    private boolean initDownload() {
        return prepareDownload(0);
    }

    /**
     * 更新下载完成百分比
     */
    private void saveProgress() {
        if (!this.stopped) {
            updateSpeed();
            this.lastBytes = this.request.state.downloadedSize;

            // Offsets are written and the listener is told only when the integer percent changes,
            // so this happens at most about 100 times per download. lastBytes advances after every
            // speed sample, so updateSpeed measures the bytes since the previous poll.
            if (this.request.state.getPercent() != this.lastCount) {
                // Locking on this keeps setBlockOffset from replacing an entry while the list is
                // being written.
                synchronized (this) {
                    this.request.state.configFile.writeThreadProgress(this.request.state.blockOffsets);
                }
                this.listener.notifySizeChange(this.request);
				this.lastCount = this.request.state.getPercent();
            }
        }
    }

	/**
	 * 计算下载速度
	 */
	private void updateSpeed() {
		// Bytes gained over one poll.
		long deltaBytes = this.request.state.downloadedSize - this.lastBytes;

		// Scaled to bytes per second and then to KB with truncation: 1,300,000 bytes gives 1269
		// KB/s, and 1269 / 1024 ≈ 1.239 MB/s is above 1, so it is shown as "1.24MB/s"; 512,000
		// bytes gives 500 KB/s, below 1 MB/s, so it is shown as "500KB/s".
		int kbps = (int) (deltaBytes * 1000L / POLL_INTERVAL_MS / 1024);
		double tmp = kbps * 1.0 / 1024;
		// Negative when prepareDownload reset downloadedSize to 0 after the constructor had seeded
		// lastBytes.
		if (deltaBytes < 0) {
			this.request.state.speed = "0" + "KB/s";
		} else {
			if (tmp > 1) {
				BigDecimal b = new BigDecimal(Double.toString(tmp));
				BigDecimal one = new BigDecimal("1");
				// Dividing by one at scale 2 with HALF_UP rounds the value to two decimals.
				tmp = b.divide(one, 2,
						BigDecimal.ROUND_HALF_UP).doubleValue();
				this.request.state.speed = tmp + "MB/s";
			} else {
				this.request.state.speed = kbps + "KB/s";
			}
		}
	}

	/**
	 * 下载任务的完成：将临时文件重命名为apk文件，并通知监听者
	 *
	 */
	private void finishDownload() {
		if (!this.stopped) {
			String filePath = saveFile.getPath();
			// String.replace changes every ".docan" in the path, not only the extension.
			filePath = filePath.replace(
					".docan",
					".apk");
			java.io.File file = new java.io.File(filePath);
			// An older file at the target is deleted first, so the rename does not meet an
			// existing file.
			if (file.exists()) {// 删除已有文件
				file.delete();
			}

			saveFile.renameTo(file);// 文件重命名

			// 设置所下载文件的状态为完成
			log(" onFinish");
			this.listener.onDownloadFinished(this.request);
		}
	}

	public void stop() {
		log("stopDownload mIsStop = " + this.stopped);
		// Only sets the flag: download() notices it at its next poll, and workers can read it
		// through isStopped.
		this.stopped = true;
	}

	protected synchronized void addDownloaded(int downloadedBytes) {
		// Synchronized because every worker thread adds its bytes to the same shared total.
		this.request.state.downloadedSize += downloadedBytes;
	}

	protected synchronized void setBlockOffset(int blockNum, long offset) {
		// blockNum is an int, so remove(int) deletes by index rather than by value; removing and
		// then adding at the same index replaces the entry and keeps the list size.
		this.request.state.blockOffsets.remove(blockNum);
		this.request.state.blockOffsets.add(blockNum, offset);
	}

	public boolean isStopped() {
		return this.stopped;
	}

    /**
     * 开始下载任务
     */
    public void download() {
        if (!initDownload() || this.stopped) {
            return;
        }

        try {
            RandomAccessFile saveFileRaf = new RandomAccessFile(this.saveFile, "rw");
            // The file is sized to the full length up front so each worker can write at its own
            // block offset; a failure to extend it is reported as a storage error.
            if (this.request.state.totalSize > 0 && saveFileRaf.length() != this.request.state.totalSize) {//下载文件的长度变更时更新文件的长度（大于零且不等于文件的总大小）
                try {
                    Log.i("DownloadCenter", "**********************setLength (mDownInfo.mCache.mFileSize******************");
                    saveFileRaf.setLength(this.request.state.totalSize);
                    Log.i("DownloadCenter", "**********************setLength111111 (mDownInfo.mCache.mFileSize******************");
                } catch (IOException e) {
                    log(e.toString());
                    notifyFailure(DownloadStopCode.DOWNLOAD_STOP_CODE_NO_STORAGE);//返回错误码为设备没有存储器
                    saveFileRaf.close();
                    return;
                }
            }
            saveFileRaf.close();

            boolean isHasNotFinish = false;
            URL url = new URL(urlInfo.downUrl);
            // |= stays true if any block needed a worker; if none did, the file is already
            // complete and is finished directly.
            for (int i = 0; i < this.threads.length; i++) {
                isHasNotFinish |= startThread(i, url);//每个线程都去连接这个下载连接
            }
            Log.i("DownloadCenter", "isHasNotFinish = " + isHasNotFinish);
            if (isHasNotFinish) {
                int runCount = 0;
                int failCount = 0;
                boolean notFinish = true;
                while (notFinish) {
                    Log.i("DownloadCenter", "notFinish-------------------------- = " + notFinish);
                    // The sleep comes first, so workers get a full interval before their first
                    // check.
                    java.lang.Thread.sleep(POLL_INTERVAL_MS);
                    if (stopped) {
                        return;
                    }

                    runCount = 0;
                    failCount = 0;

                    // notFinish becomes true again only if some worker is still running or has
                    // failed.
                    notFinish = false;
                    for (int i = 0; i < this.threads.length; i++) {
                        // A null worker belongs to a block that was already complete when
                        // startThread ran.
                        if (this.workers[i] == null || this.workers[i].isFinished()) {
                            runCount++;
                        } else {
                            // Each failed worker adds to retryCount and is restarted from its
                            // stored offset until the count passes maxRetries.
                            if (this.workers[i].getStatus() == -1L) {
                                failCount++;

                                this.retryCount++;
                                if (this.retryCount > this.maxRetries) {
                                    notFinish = true;
                                } else {
                                    startThread(i, url);
                                    notFinish = true;
                                }
                            } else {
                                notFinish = true;
                            }
                        }
                    }

                    // The count resets whenever some worker is still running normally. Example
                    // with two workers that fail on every poll: the first poll reaches 2 and
                    // restarts both, the second reaches 3 (restart) and then 4, every worker is
                    // finished or failed, and 4 > 3, so the task fails.
                    if (runCount + failCount != this.threads.length) {
                        this.retryCount = 0;
                    } else if (notFinish && this.retryCount > this.maxRetries) {
                        // 重试次数用完之后，直接报网络错误
                        log("mCurrentCount > TRY_COUNT  重试次数已用完");
                        notifyFailure(DownloadStopCode.DOWNLOAD_STOP_CODE_NO_NET);
                        return;
                    }

                    saveProgress();
                }

                // The loop ends only when every worker is null or finished.
                finishDownload();
            } else {
                finishDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception, including an interrupt during sleep or a malformed URL, is
            // reported as a storage error.
            notifyFailure(DownloadStopCode.DOWNLOAD_STOP_CODE_NO_STORAGE);// 返回错误码为设备没有存储器
        }
    }
}

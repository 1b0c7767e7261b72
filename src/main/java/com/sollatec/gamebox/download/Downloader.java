/*
 * Runs one download. The constructor asks the server for the file size, chooses one worker thread,
 * or three above 1 MiB, and restores the saved per-thread offsets when a .tmp file exists. start()
 * runs runDownload on the calling thread: it preallocates the .tmp file, writes a DOWNLOADING row,
 * launches DownloadThreads over consecutive byte ranges and waits for all of them. Workers report
 * each chunk through updateProgress, which renames the .tmp file once the running total equals the
 * total length. runDownload then asks the manager for the finish message, or saves progress so
 * that start() posts a retry on a background HandlerThread.
 */
package com.sollatec.gamebox.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.util.StorageUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 下载类
 */
public class Downloader {
	private static final String TAG = Downloader.class.getSimpleName();

	/**
	 * Two URIs into the same table. The table-name path is used for update and delete, the
	 * TABLE_ID path for query and insert.
	 */
	@Nullable
	private static final Uri TASK_TABLE_URI = Uri.withAppendedPath(MainProvider.BASE_URI, DownloadTable.TABLE_NAME);
	@Nullable
	private static final Uri TASK_URI = ContentUris.withAppendedId(MainProvider.BASE_URI, DownloadTable.TABLE_ID);
	private final String tag = "Downloader";

	@Nullable
	private File tempFile;
	/**
	 * Either 1 or 3 threads. The progress map and the table always keep three thread slots, and
	 * unused slots stay 0.
	 */
	private int threadCount = 1;
	/**
	 * Set by stop(). While it is true, start() posts no retry. runDownload clears it on each run
	 * once the network check passes.
	 */
	boolean paused = false;
	private boolean startSent = false;
	private boolean completed = false;
	@SuppressWarnings("unused")
	private Context context;
	private MessageProvider manager;
	private DownloadInfo info;
	@Nullable
	Handler workerHandler;
	@Nullable
	HandlerThread handlerThread;
	DownloadHandler callback;
	private ContentResolver resolver;
	private DownloadThread[] threads;
	private Map<String, Integer> threadProgress;
	boolean threadQuit = false;

	/**
	 * Delay in milliseconds used when start() posts retryTask. start() sets it to retryInterval
	 * before posting, and updateProgress restores that value whenever data arrives.
	 */
	int retryDelay = 0;
	private final int retryInterval = 1000;

	@NonNull
	private Runnable retryTask = new DownloadRetryTask(this);

	/**
	 * The callback must be non-null because MSG_INIT is sent before any network work. The
	 * constructor then blocks on the size request. Every failure sends exactly one MSG_ERROR and
	 * throws, so the caller never receives the object.
	 */
	public Downloader(@NonNull Context context, DownloadInfo info, DownloadHandler callback, MessageProvider manager) throws Exception {
		this.context = context;
		this.resolver = context.getContentResolver();
		this.callback = callback;
		this.manager = manager;
		Message msg = this.callback.obtainMessage(DownloadHandler.MSG_INIT);
		this.callback.sendMessage(msg);
		boolean reported = false;
		try {
			threadProgress = new ConcurrentHashMap<String, Integer>();
			this.info = info;
			String url = this.info.getUrl();
			// 请求网络文件的 ContentLength
			HttpTransfer httpDownloader = new HttpTransfer(context, url, tag);
			httpDownloader.fetchFileSize();
			DownloadError status = httpDownloader.getStatus();
			if (DownloadError.ERR_S_NONE == status) {
				long contentLength = httpDownloader.getContentLength();
				if (contentLength <= 0) {
					msg = callback.obtainMessage(DownloadHandler.MSG_ERROR,
							DownloadError.ERR_NETWORK_NOT_CONNECTION);
					callback.sendMessage(msg);
					stopHandlerThread();
					reported = true;
					throw new Exception("Unkown file size ");
				} else {// 检测本地存储文件
					// Files over 1048576 bytes get three workers, for example a 5 MB file. Smaller
					// files get one.
					if (contentLength > (1024 * 1024)) {
						threadCount = 3;
					}
					this.info.setTotalLength(contentLength);
					restoreProgress(url);
				}
			} else if (DownloadError.ERR_S_NETWORK == status) {
				msg = callback.obtainMessage(DownloadHandler.MSG_ERROR,
						DownloadError.ERR_NETWORK_NOT_CONNECTION);// "网络未连接"
				callback.sendMessage(msg);
				stopHandlerThread();
				reported = true;
				throw new Exception("init net fail ");
			} else {
				msg = callback.obtainMessage(DownloadHandler.MSG_ERROR,DownloadError.ERR_UNKNOWN);// "未知错误"
				callback.sendMessage(msg);
				stopHandlerThread();
				reported = true;
				throw new RuntimeException("ERR_UNKNOWN ");
			}
		} catch (Exception e) {
			// Errors already reported above are rethrown unchanged. Anything else, such as an
			// exception from HttpTransfer or from restoreProgress with a null directory, is
			// reported here as ERR_UNKNOWN.
			if (reported) {
				throw e;
			}
			msg = callback.obtainMessage(DownloadHandler.MSG_ERROR,DownloadError.ERR_UNKNOWN);// "未知错误"
			callback.sendMessage(msg);
			stopHandlerThread();
			throw new Exception("don't connection this url");
		}
	}

	/**
	 * If the target file already exists, the info is marked COMPLETED and tempFile stays null.
	 * Otherwise tempFile is the name without its last extension plus .tmp, for example game.apk
	 * becomes game.tmp. If that file exists, the saved counts for this URL are loaded. With no row
	 * the map stays empty, which runDownload treats as a fresh start.
	 */
	private void restoreProgress(String url) {// 恢复进度信息
		File pathHandle = info.getDirectory();
		String fileName = info.getFileName();
		int index = fileName.lastIndexOf(".");
		String temp = fileName;
		if (index != -1) {
			temp = fileName.substring(0, index);
		}

		if (!pathHandle.exists()) {
			pathHandle.mkdirs();
		} 

		File targetFile = new File(pathHandle, fileName);
		if (targetFile.exists()){// 把状态设置成已下载
			info.setState(DownloadInfo.STATE_COMPLETED);
		} else {
			tempFile = new File(pathHandle, temp + ".tmp");
			if (tempFile.exists()) {
				String[] projection = { DownloadTable.COLUMN_THREAD_1, DownloadTable.COLUMN_THREAD_2, DownloadTable.COLUMN_DOWNLOADED, DownloadTable.COLUMN_THREAD_3 };
				String selection = DownloadTable.COLUMN_URL + " = ? ";
				String[] selargs = new String[] { url };
				Cursor cursor = resolver.query(TASK_URI, projection, selection, selargs, null);// 根据链接查数据库已经下载的数据长度

				// Only the first matching row is read.
				if (cursor.moveToNext()) {
					int thread_1 = cursor.getInt(cursor.getColumnIndex(DownloadTable.COLUMN_THREAD_1));
					int thread_2 = cursor.getInt(cursor.getColumnIndex(DownloadTable.COLUMN_THREAD_2));
					int thread_3 = cursor.getInt(cursor.getColumnIndex(DownloadTable.COLUMN_THREAD_3));
					int downloaded = cursor.getInt(cursor.getColumnIndex(DownloadTable.COLUMN_DOWNLOADED));

					this.info.setDownloadedLength(downloaded);
					threadProgress.put("thread_1", thread_1);
					threadProgress.put("thread_2", thread_2);
					threadProgress.put("thread_3", thread_3);
				}
				cursor.close();
			}
		}
	}

	/**
	 * Reached from a worker thread through updateProgress when the total is reached, or from
	 * runDownload when a previous run left a full .tmp. On success the row for this URL is deleted
	 * so no later run resumes it. On failure MSG_ERROR is sent and the .tmp is deleted, so the
	 * next run creates it again.
	 */
	private void renameTempFile(){
		if (this.tempFile.renameTo(new File(info.getDirectory(), info.getFileName()))) {
			this.completed = true;
			this.info.setState(DownloadInfo.STATE_COMPLETED);
			// 如果下载成功后 把数据删除
			resolver.delete(TASK_TABLE_URI, DownloadTable.COLUMN_URL + " = ?", new String[] { info.getUrl() });
			setFilePermissions();
		} else {
			Message msg = callback.obtainMessage(DownloadHandler.MSG_ERROR, DownloadError.ERR_RENAME_TMP_FILE);//"重命名文件出错"
			callback.sendMessage(msg);
			this.tempFile.delete();
		}
	}
	
	/**
	 * Passing false for ownerOnly grants read and traverse permission to every user, not only the
	 * owner. Failures are only printed.
	 */
	private void setFilePermissions() {
        try {
            File directory = this.info.getDirectory();
            directory.setReadable(true, false);
            directory.setExecutable(true, false);
            File target = new File(directory, this.info.getFileName());
            target.setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Quits the retry looper and drops the thread. runDownload creates a fresh thread and handler
	 * when this field is null.
	 */
	final void stopHandlerThread() {
		if (this.handlerThread != null) {
			this.handlerThread.quit();
			this.handlerThread = null;
			threadQuit = true;
		}
	}

	/**
	 * Returns false only when the workers ended without completing, which makes start() schedule a
	 * retry. Every reported error path returns true so no retry follows. A task whose state is
	 * already DOWNLOADING returns true without doing anything.
	 */
	final boolean runDownload() throws Exception {
		Message msg;
		boolean success = true;// 返回 false 表示需要稍后重试
		this.completed = false;
		threadQuit = false;
		// With no network, the run reports ERR_NO_NET_INFO and returns true, so no retry is
		// scheduled.
		if (!NetworkUtils.isNetworkConnected(this.context)) {// 网络不可用
			this.stopHandlerThread();
			msg = this.callback.obtainMessage(DownloadHandler.MSG_ERROR, DownloadError.ERR_NO_NET_INFO);
			this.callback.sendMessage(msg);
			return success;
		}
		if (this.handlerThread == null) {
			this.handlerThread = new HandlerThread("DownloaderHandlerThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
			this.handlerThread.start();
			this.workerHandler = new Handler(this.handlerThread.getLooper());
		}
		File pathHandle = info.getDirectory();// 文件保存目录（不包括文件名）
		long fileLength = info.getTotalLength();
		int downloadedLength = info.getDownloadedLength();
		String url = info.getUrl();
		this.paused = false;
		// A file already complete is finished at once. The manager builds the message, and may
		// start its next task, before this task's handler thread stops.
		if (isCompleted()) {
			msg = this.manager.createMessage(info);
			this.stopHandlerThread();
			this.callback.sendMessage(msg);
			return success;
		} else {
			if (info.getState() != DownloadInfo.STATE_DOWNLOADING) {
				if (!pathHandle.exists()) {
					pathHandle.mkdirs();
				}
				// 判断是否下载成功 这里根据当前下载的数据长度和文件总长度比较判断
				if (downloadedLength < fileLength || !tempFile.exists()) {
					try {
						// 创建临时文件
						if (!tempFile.exists()) {// 如果临时文件不存在则下载数据长度为0
							// Space is checked only when the .tmp must be created. A resumed file
							// is assumed to fit.
							int off = StorageUtil.hasEnoughSpace(this.tempFile.getPath(), fileLength);
							if (1 == off) {// 是返回 有足够的空间
								this.tempFile.getParentFile().mkdirs();
								// Preallocates the full length so each worker can seek to its
								// range start and write in place.
								RandomAccessFile randomAccessFile = new RandomAccessFile(this.tempFile, "rw");
								randomAccessFile.setLength(fileLength);
								// setLength()该方法用来设置输出流的长度，此种方式来设有效控制通过预分配磁盘块来持续写操作。此处分配和文件总长度一样的磁盘块长度。
								randomAccessFile.close();
								threadProgress.put("thread_1", 0);
								threadProgress.put("thread_2", 0);
								threadProgress.put("thread_3", 0);
								this.info.setDownloadedLength(0);// 如果之前没有临时文件则向数据库添加相关信息
								downloadedLength = 0;
							} else {
								if (-1 == off) {// 无SD卡
									this.stopHandlerThread();
									msg = this.callback.obtainMessage(DownloadHandler.MSG_ERROR, DownloadError.ERR_NO_SDCARD);//"无SD卡"
									this.callback.sendMessage(msg);
								} else if (0==off) {// 空间不足 存不下
									this.stopHandlerThread();
									msg = this.callback.obtainMessage(DownloadHandler.MSG_ERROR, DownloadError.ERR_UNENOUGH_SPACE);//"空间不足"
									this.callback.sendMessage(msg);
								} else {
									this.stopHandlerThread();
									msg = this.callback.obtainMessage(DownloadHandler.MSG_ERROR, DownloadError.ERR_UNKNOWN);//"未知错误"
									this.callback.sendMessage(msg);
								}
								return success;
							}
						}
						// An existing .tmp with no restored row leaves the map empty. The download
						// then restarts from byte 0 into the existing file.
						if(threadProgress.size()==0){
							threadProgress.put("thread_1", 0);
							threadProgress.put("thread_2", 0);
							threadProgress.put("thread_3", 0);
							this.info.setDownloadedLength(0);
							downloadedLength = 0;
						}

						// Sent once per start() call; start() clears startSent.
						if (!startSent) {
							msg = this.callback.obtainMessage(DownloadHandler.MSG_STARTED);
							this.callback.sendMessage(msg);
							startSent = true;
						}
						// Deleting before inserting keeps one row per URL, recording the starting
						// offsets and the DOWNLOADING state before any worker runs.
						resolver.delete(TASK_TABLE_URI, DownloadTable.COLUMN_URL + " = ?", new String[] { url });
						ContentValues values = new ContentValues();
						values.put(DownloadTable.COLUMN_THREAD_1, threadProgress.get("thread_1"));// 把各条线程已经下载的数据长度放入data中
						values.put(DownloadTable.COLUMN_THREAD_2, threadProgress.get("thread_2"));
						values.put(DownloadTable.COLUMN_THREAD_3, threadProgress.get("thread_3"));
						values.put(DownloadTable.COLUMN_DOWNLOADED, downloadedLength);
						values.put(DownloadTable.COLUMN_URL, url);
						values.put(DownloadTable.COLUMN_STATE, DownloadInfo.STATE_DOWNLOADING);
						resolver.insert(TASK_URI, values);

						this.info.setState(DownloadInfo.STATE_DOWNLOADING);
						msg = this.callback.obtainMessage(DownloadHandler.MSG_RUNNING);
						this.callback.sendMessage(msg);
						threads = new DownloadThread[threadCount];
						long startPosition = 0;
						long endPositon;
						CountDownLatch latch = new CountDownLatch(threadCount);
						for (int i = 0; i < threadCount; i++) {
							// Worker i+1 resumes from the count stored under thread_<i+1>.
							int threadProgress = this.threadProgress.get("thread_" + (i + 1));// 得到每条线程已下载的长度
							// Splits the remaining length over the remaining threads, rounding
							// down for earlier ones. For 10 bytes and 3 threads: 10/3 gives 0..2,
							// then 7 bytes over 2 threads give 3..5, then 4 bytes give 6..9, so
							// the last range always ends at the last byte.
							endPositon = startPosition + (fileLength / (threadCount - i)) - 1;
							this.threads[i] = new DownloadThread(this.context, this, latch, url, tempFile, startPosition,
									endPositon, threadProgress, i + 1);
							this.threads[i].setPriority(Thread.NORM_PRIORITY+2);
							this.threads[i].start();
							fileLength = fileLength - (endPositon - startPosition + 1);
							startPosition = endPositon + 1;
						}
						// Blocks the caller of start() until every worker has counted down.
						latch.await();
						
					} catch (Exception e) {
						// Any failure while preparing or starting, or an interrupt while waiting,
						// is rethrown as a generic failure, and start() then sends ERR_UNKNOWN.
						this.stopHandlerThread();
						throw new Exception("file download fail");
					}
				} else {
					renameTempFile();
				}
				// Here completion means that a worker's updateProgress or the rename above
				// succeeded.
				if (isCompleted()) {
					msg = this.manager.createMessage(this.info);
					this.stopHandlerThread();
					this.callback.sendMessage(msg);
				} else {
					// start() then posts a retry unless the task was paused.
					this.saveProgress();//线程并未完成，runDownload尝试重新下载
					success = false;
				}
			}
			return success;
		}
	}

	/**
	 * 把每条线程已经下载的数据长度更新到数据库中.
	 */
	protected synchronized void saveProgress() {
		// Only a DOWNLOADING task writes. The first call switches the state to PAUSED, so calls
		// from the other workers of the same run do nothing until the next runDownload. If no row
		// exists for the URL, the update changes nothing.
		if (this.info.getState() == DownloadInfo.STATE_DOWNLOADING) {
			ContentValues values = new ContentValues();// 存放下载信息类
			values.put(DownloadTable.COLUMN_THREAD_1, threadProgress.get("thread_1"));// 把各条线程已经下载的数据长度放入data中
			values.put(DownloadTable.COLUMN_THREAD_2, threadProgress.get("thread_2"));
			values.put(DownloadTable.COLUMN_THREAD_3, threadProgress.get("thread_3"));
			values.put(DownloadTable.COLUMN_DOWNLOADED, this.info.getDownloadedLength());
			values.put(DownloadTable.COLUMN_STATE, DownloadInfo.STATE_PAUSED);
			// 更新数据库数据
			resolver.update(TASK_TABLE_URI, values, DownloadTable.COLUMN_URL + " = ? ", new String[] { this.info.getUrl() });
			this.info.setState(DownloadInfo.STATE_PAUSED);
		}
	}

	void setInfo(DownloadInfo info) {
		this.info = info;
	}

	void setCallback(DownloadHandler callback) {
		this.callback = callback;
	}

	/**
	 * 更新线程的已下载长度，全部下载完成后重命名临时文件.
	 */
	protected synchronized void updateProgress(String threadTag, int threadProgress, int chunnk) {
		// Synchronized because every worker calls it for each chunk. It stores the thread's
		// absolute count and adds the chunk, which is negative when DownloadThread discards a
		// range, to the shared total. The rename happens only when the total exactly equals the
		// file length, for example when three workers' chunks on a 10-byte file add up to 10.
		if (this.retryDelay != this.retryInterval) {// 回到正常的等待状态
			this.retryDelay = this.retryInterval;
		}
		this.threadProgress.put(threadTag, threadProgress);
		long total = this.info.getTotalLength();
		int progress = this.info.getDownloadedLength();
		progress += chunnk;
		this.info.setDownloadedLength(progress);
		if( progress == total){
			renameTempFile();
		}
	}

	/**
	 * Runs on the caller's thread and returns only after runDownload finishes, including any tasks
	 * a manager starts from createMessage.
	 */
	public void start(){
		try {
			startSent = false;
			boolean success = runDownload();
			// workerHandler is non-null here, because returning false requires passing the
			// handler-thread setup in runDownload.
			if(!success && !paused){
				retryDelay = retryInterval;
				workerHandler.postDelayed(retryTask, retryDelay);
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopHandlerThread();
			Message msg = callback.obtainMessage(DownloadHandler.MSG_ERROR,DownloadError.ERR_UNKNOWN);//"未知错误"
			callback.sendMessage(msg);
		}
	}
	
    /**
     * Can be called from another thread while start() blocks. It marks the task paused so start()
     * posts no retry, removes any pending retry, quits the looper and cancels the workers, which
     * shut down their transfers and save progress. MSG_PAUSED is sent even if nothing was running.
     */
    public void stop() {
        this.paused = true;
        
        if (workerHandler != null) {
        	workerHandler.removeCallbacks(this.retryTask);
        }
        
        this.stopHandlerThread();
        
        // pause
        if (this.threads != null && (this.info.getState() == DownloadInfo.STATE_DOWNLOADING || this.info.getState() == DownloadInfo.STATE_PAUSED)) {// 一个没下载完的文件 允许
        	for (int i = 0; i < this.threads.length; i++) {
        		this.threads[i].cancel();
			}
        }
        
        Message msg = this.callback.obtainMessage(DownloadHandler.MSG_PAUSED);
        this.callback.sendMessage(msg);
    }
    
    /**
     * Based on the state code rather than the completed field. It is true after restoreProgress
     * found the target file or renameTempFile succeeded.
     */
    public boolean isCompleted() {
        return info.getState() == DownloadInfo.STATE_COMPLETED;
    }
    
    DownloadInfo getInfo() {
    	return this.info; 
    }
}

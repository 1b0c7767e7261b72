/*
 * Coordinates the download center. Start requests are posted to a background looper, moved onto
 * worker threads and deduplicated by apkId; each one then starts, queues, pauses or opens a task
 * depending on its current status. DownloadTaskStore holds task membership in the downloading,
 * waiting, paused and finished groups, and DownloadTaskScheduler holds the running workers. Each
 * status change is persisted to the task's DownloadConfigFile, sent as a local broadcast,
 * forwarded to the service center in the main process and shown in the status-bar notifier.
 * Finishing, stopping or cancelling a task frees a slot and pulls waiting tasks forward.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadStopCode;
import com.sollatec.gamebox.downloadcenter.api.PackageAction;
import com.sollatec.gamebox.downloadcenter.center.aidl.DownloadServiceCenter;
import com.sollatec.gamebox.downloadcenter.center.config.DownloadConfigFile;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownloadTask;
import com.sollatec.gamebox.main.MainApplication;

import java.util.List;

public class DownloadManager {

	private static final String TAG= DownloadManager.class.getSimpleName();
	private DownloadCenterCore queue;
	/**
	 * Holds every known task grouped by DownloadState mask; free download slots are counted here.
	 */
	private DownloadTaskStore cache;
	private DownloadServiceCenter serviceCenter ;

	//准备下载任务
	private DownloadTaskScheduler taskScheduler;
	private DownloadEventNotifier eventNotifier;

	private DownloadCacheUtil cacheUtil;
	private DownNotifier notifier ; // 用户任务栏消息提示
	private Handler handler;
	/**
	 * apkIds currently inside startDownloadSync. registerIfAbsent adds them and releaseId removes
	 * them, so repeated requests for one task are dropped while it is being processed.
	 */
	private SparseArray<Integer> downloadingIds;
	private DownloadStatReporter statReporter;


	public DownloadManager()
	{
		downloadingIds = new SparseArray<Integer>();
		this.queue = new DownloadCenterCore(this);
		this.cache = new DownloadTaskStore();
		this.taskScheduler = new DownloadTaskScheduler(this);
		this.eventNotifier = new DownloadEventNotifier();
		this.cacheUtil = new DownloadCacheUtil();
		this.notifier = new DownNotifier(this);
		this.serviceCenter = new DownloadServiceCenter(this);

		DownloadMessageThread handlerThread = new DownloadMessageThread(this, "Down");
		handlerThread.start();
		// The thread must be started first, because HandlerThread.getLooper returns null for a
		// thread that is not alive.
		handler = new Handler(handlerThread.getLooper(), handlerThread);

		statReporter = new DownloadStatReporter();
	}


	/**
	 * Marks every cached task for the package as uninstalled, persists that action and recomputes
	 * its install status. It then broadcasts a package event whose hasTasks flag says whether any
	 * task was affected.
	 */
	public void onPackageUninstalled(String packageName)
	{
		log("handleUnInstallEvent pkgname = " + packageName);
		boolean hasTasks = false;
		List<ApkInfo> tasks = cache.findTasks(packageName);
		if (tasks.size() != 0)
		{
			hasTasks = true;
			for (ApkInfo task : tasks)
			{
				task.state.action = PackageAction.ACTION_UNINSTALL;
				task.state.configFile.writeInstallAction(task.state.action);
				task.state.installStatus = cacheUtil.getAppStatus(task.pkgName, task.versionName);
			}
		}
		postPackageStatus(packageName, AppStatus.APP_STATUS_UNINSTALL, hasTasks);
	}


	public SparseArray<ApkInfo> getTasksByMask(DownloadState...mask)
	{
		return cache.getVisibleTasks(mask);
	}

	public ApkInfo getTask(int apkId, DownloadState... mask)
	{
		return cache.getTask(apkId, mask);
	}

	public List<ApkInfo> getTasksList(DownloadState... states)
	{
		return cache.getAllTasks(states);
	}

	public SparseArray<ApkInfo> getQueuedTasks(DownloadState... states)
	{
		return cache.getTasksByState(states);
	}

	/**
	 * The caller's thread only builds the request. The real work happens later via
	 * DownloadMessageThread and StartDownloadTask. context may be null.
	 */
	public void postStartDownload(ApkInfo task,Context context)
	{
		log("StartDownload22 " + Thread.currentThread().getId() + "  = " + task.state.status + " " + task.appName);

		DownloadRequest request = new DownloadRequest(this);
		request.task = task;
                                request.context = context;
		Message message = new Message();
		message.what = 0;
		message.obj = request;
		handler.sendMessage(message);
	}


	/**
	 * With no context, a missing finished APK is reported by a toast and cancelled, instead of
	 * asking the user in a dialog.
	 */
	public void retryStartDownload(ApkInfo task)
	{
		log("StartDownload111 " + Thread.currentThread().getId() + "  = "+ task.state.status+ " " + task.appName);
    	                                postStartDownload(task,null);
	}


	/**
	 * Synchronized together with startPendingDownloads so that slot counting and group changes do
	 * not interleave. With no free slot the task waits; otherwise it starts at once. Both paths
	 * write to configFile, which must be non-null.
	 */
	final synchronized void startDownload(ApkInfo task)
	{
		if (cache.getFreeSlots() <= 0)
		{
			handleDownloadWait(task);
		}else
		{
			handleStart(task);
		}
	}



	/**
	 * Works as a toggle on the task's status. An installed app whose status is NORMAL or
	 * DOWNLOAD_FINISH does nothing. Another finished task opens its installer. A task in
	 * DOWNLOAD_WAIT or DOWNLOAD_START is paused. Any other task is started or queued after the
	 * network and storage checks. Every return after the null check releases the apkId that
	 * StartDownloadTask registered.
	 */
	void startDownloadSync(ApkInfo task,Context context)
	{
		if (task == null)
		{
			return;
		}
		log("startDownloadSync " + Thread.currentThread().getId() + "  = "+ task.state.status + " " + task.appName);
		if (task.state.installStatus == AppStatus.APP_STATUS_INSTALL && (task.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH ||
				task.state.status == AppStatus.APP_STATUS_NORMAL))
		{
			releaseId(task.apkId);
			return;
		}

		// 若已经下载完成的任务
		if (task.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH)
		{
			// openApk returns false when the APK file is gone, so the deleted-file handling runs.
			if (!this.cacheUtil.openApk(task.apkId))
			{
				handleDeletedFile(task,context);
			}
			releaseId(task.apkId);
			return;
		}

		if (task.state.status == AppStatus.APP_STATUS_DOWNLOAD_WAIT || task.state.status == AppStatus.APP_STATUS_DOWNLOAD_START)
		{
			this.handleStop(task, DownloadStopCode.DOWNLOAD_STOP_CODE_NORMAL);
			releaseId(task.apkId);
			return;
		}

		if (!this.cacheUtil.isNetworkAvailable())
		{
			this.eventNotifier.notifyStatusCode(R.string.download_network_disconnect);
			releaseId(task.apkId);
			return;
		}
		
		if (!this.cacheUtil.isExternalStorageMounted())
		{
			Context appContext = MainApplication.getApplicationInstance();
			this.eventNotifier.showToast(String.format(appContext.getString(R.string.download_no_storage_notice), new Object[] { task.appName }));
			releaseId(task.apkId);
			return;
		}
		
		log("StartDownload mCacheUtil.isFreeDown() = "+ cache.getFreeSlots());
		task.state.started = true;
		// Only the first start creates the config file and reports the download. The wait and
		// start paths below write to configFile, so it must exist before startDownload; the file
		// itself is saved after startDownload, once the task has a status to write.
		if (task.state.configFile == null)
		{
			task.state.configFile = new DownloadConfigFile(task.apkId);
				this.statReporter.reportDownCountDown(task);
		}
		log("StartDownload mCacheUtil.isFreeDown()111 = "+ cache.getFreeSlots());
		startDownload(task);
		task.state.configFile.saveInfoAsync(task);
		releaseId(task.apkId);

	}

	/**
	 * With no context, shows a toast and cancels the task. Otherwise it shows a confirm dialog,
	 * passing the reset listener as the negative listener and the cancel listener as the positive
	 * one.
	 */
	private void handleDeletedFile(ApkInfo task,Context context)
	{
		log("handleDownDeleteEvent " + Thread.currentThread().getId() + "  = " +  task.state.status);
		if( context == null)
		{
			this.eventNotifier.showToast("\u6587\u4ef6\u5df2\u7ecf\u5220\u9664\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d");
			handleDownloadCancel(task);
			return ;
		}

		ResetDownloadListener resetListener = new ResetDownloadListener(this,task);
		CancelDownloadListener cancelListener = new CancelDownloadListener(this,task);
		this.eventNotifier.showConfirmDialog(context, resetListener, cancelListener);
	}



	/**
	 * Puts the task in the wait group and clears its speed. It then persists and broadcasts the
	 * WAIT status and keeps the task in the running notification.
	 */
	public void handleDownloadWait(ApkInfo task)
	{
		log("handleDownWaitEvent " + Thread.currentThread().getId() + "  = "+ Thread.currentThread().getId() +  "  = " +  task.state.status);
		cache.addTask(task, DownloadState.MASK_download_wait);
		task.state.status = AppStatus.APP_STATUS_DOWNLOAD_WAIT;
		task.state.resetSpeed();
		task.state.configFile.writeDownState(task.state.status);
		updateStatus(task, AppStatus.APP_STATUS_DOWNLOAD_WAIT);
		this.notifier.addRunningGame(task.apkId, task.appName);
	}



	/**
	 * Records the completion time in state.mask and in the config file. It gives the freed slot to
	 * pending tasks before launching the installer.
	 */
	public void handleDownloadFinish(ApkInfo task)
	{
		log("handleDownFinishEvent " + Thread.currentThread().getId() + "  = " +  task.state.status);
		cache.addTask(task, DownloadState.MASK_downloaded);
		task.state.status = AppStatus.APP_STATUS_DOWNLOAD_FINISH;
		task.state.resetSpeed();
		task.state.configFile.writeDownState(task.state.status);
		task.state.mask = System.currentTimeMillis();
		task.state.configFile.writeStartEndTime(task.state.mask);
		updateStatus(task, AppStatus.APP_STATUS_DOWNLOAD_FINISH);
		this.notifier.removeGame(task.apkId);
		startPendingDownloads();
		this.cacheUtil.openApk(task.apkId);
	}



	public void handleStop(ApkInfo task, DownloadStopCode code)
	{
		log("handleDownStopEvent " + Thread.currentThread().getId() + "  = " + task.state.status);

		// Called with an empty mask array. removeTask returns the group the task was in, and that
		// decides whether a running worker must be stopped.
		DownloadState previousMask = this.cache.removeTask(task, new DownloadState[0]);
		log("handleDownStopEvent mask = " + previousMask);
		if (previousMask == DownloadState.MASK_downloading)
			this.taskScheduler.cancelTask(task);

		this.cache.addTask(task, DownloadState.MASK_download_pause);
		task.state.status = AppStatus.APP_STATUS_DOWNLOAD_STOP;
		task.state.resetSpeed();

		task.state.configFile.writeDownState(task.state.status);
		updateStatus(task, AppStatus.APP_STATUS_DOWNLOAD_STOP);
		
		// A normal pause or a URL error clears the notification. Any other code, such as no
		// storage, leaves the task marked as failed there.
		if ((DownloadStopCode.DOWNLOAD_STOP_CODE_NORMAL == code) || (DownloadStopCode.DOWNLOAD_STOP_CODE_URL_ERROR == code))
			this.notifier.removeGame(task.apkId);
		else
			this.notifier.addFailedGame(task.apkId, task.appName);
		
		// Runs before the toasts, so waiting tasks take the freed slot right away.
		startPendingDownloads();
		Context appContext = null;
		if (DownloadStopCode.DOWNLOAD_STOP_CODE_NO_STORAGE == code)
		{
			appContext = MainApplication.getApplicationInstance();
			this.eventNotifier.showToast(String.format(appContext.getString(R.string.download_no_storage_notice2), new Object[] { task.appName }));
		}
		else if (DownloadStopCode.DOWNLOAD_STOP_CODE_URL_ERROR == code)
		{
			appContext = MainApplication.getApplicationInstance();
			this.eventNotifier.showToast(String.format(appContext.getString(R.string.download_url_error_notice), new Object[] { task.appName }));
		}

	}


	public void handleSizeChange(ApkInfo task)
	{
		updateStatus(task, AppStatus.APP_STATUS_DOWNLOAD_SIZE_CHANGE);
	}


	public void handleDownloadCancel(ApkInfo task)
	{
		log("handleDownCancelEvent " + Thread.currentThread().getId() + "  = " + task.state.status);
		// A null mask means the task is in no group; nothing is then deleted, broadcast or
		// started.
		DownloadState previousMask = cache.removeTask(task, new DownloadState[0]);
		if (previousMask != null)
		{
			log("DownInfoMask " + Thread.currentThread().getId() + "  = "+ previousMask);
			if (previousMask == DownloadState.MASK_downloading)
				taskScheduler.cancelTask(task);

			AppStatus previousStatus = task.state.status;
			task.state.status = AppStatus.APP_STATUS_NORMAL;
			task.state.reset();
			if (task.state.configFile != null)
				task.state.configFile.deleteFile();

			cacheUtil.deleteDownloadFiles(task.apkId);

			// Sends CANCEL with the status held before the reset as lastStatus, so receivers know
			// which state the task left.
			broadcastStatus(task, AppStatus.APP_STATUS_DOWNLOAD_CANCEL, previousStatus);
			this.notifier.removeGame(task.apkId);
			startPendingDownloads();
		}
	}



	/**
	 * Same as onPackageUninstalled but with ACTION_INSTALL. The recomputed install status feeds
	 * later getStatus calls.
	 */
	public void onPackageInstalled(String packageName)
	{
		log("handleInstallEvent pkgname = " + packageName);
		boolean hasTasks = false;
		List<ApkInfo> tasks = cache.findTasks(packageName);
		if (tasks.size() != 0)
		{
			hasTasks = true;
			for (ApkInfo task : tasks)
			{
				task.state.action = PackageAction.ACTION_INSTALL;
				task.state.configFile.writeInstallAction(task.state.action);		
				task.state.installStatus = cacheUtil.getAppStatus(task.pkgName, task.versionName);
			}
		}
		postPackageStatus(packageName, AppStatus.APP_STATUS_INSTALL, hasTasks);
	}



	/**
	 * freeSlots is read once, so at most that many waiting tasks start. The loop ends early when the wait
	 * queue runs empty.
	 */
	private synchronized void startPendingDownloads()
	{
		int freeSlots = cache.getFreeSlots();
		if (cache.getFreeSlots() > 0)
		{
			for (int i = 0; i < freeSlots; i++)
			{
				ApkInfo task = cache.pollWaitingTask();
				if (task == null)
					break;
				handleStart(task);
			}
		}
	}
	
	/**
	 * Requires a non-null configFile. Marks the task as started in the downloading group before
	 * the scheduler launches its worker thread.
	 */
	private void handleStart(ApkInfo task)
	{
		log("handleStartEvent " + Thread.currentThread().getId() + "  = " + task.state.status);
		task.state.status = AppStatus.APP_STATUS_DOWNLOAD_START;
		this.cache.addTask(task, DownloadState.MASK_downloading);
		task.state.configFile.writeDownState(task.state.status);
		updateStatus(task, AppStatus.APP_STATUS_DOWNLOAD_START);
		this.notifier.addRunningGame(task.apkId, task.appName);
		this.taskScheduler.startTask(task);
	}
	
	private void postPackageStatus(String pkName, AppStatus status, boolean hasTasks)
	{
		log("handleMessage = " + pkName);
		DownloadTask downloadTask = new DownloadTask(pkName, hasTasks);
		downloadTask.payload.status = status;
		this.eventNotifier.notifyEvent(downloadTask);
		notifyService(downloadTask);
	}
	
	/**
	 * Only the main process forwards events, as JSON, through dispatchToPoxies.
	 */
	public void notifyService(DownloadTask downloadTask)
	{
		if (MainApplication.isMainProcess)
			this.serviceCenter.dispatchToPoxies(downloadTask.toJson());
	}
	
	/**
	 * For ordinary updates lastStatus equals status; only cancellation reports a different
	 * previous status.
	 */
	private void updateStatus(ApkInfo task, AppStatus status)
	{
		
		broadcastStatus(task, status, status);
	}
	
	private void broadcastStatus(ApkInfo task, AppStatus status, AppStatus lastStatus)
	{
		DownloadTask downloadTask = new DownloadTask(task.apkId, task.state.getPercent());
		downloadTask.payload.status = status;
		downloadTask.payload.lastStatus = lastStatus;
		this.eventNotifier.notifyEvent(downloadTask);
		notifyService(downloadTask);
	}
	
	/**
	 * Chooses which status the UI shows. The install status wins when the app is INSTALL or
	 * LOW_VERSION and the download is NORMAL or DOWNLOAD_FINISH, or when it is UPDATE and the
	 * download is NORMAL. In every other case the download status wins. Examples: INSTALL with
	 * DOWNLOAD_FINISH gives INSTALL; UPDATE with DOWNLOAD_START gives DOWNLOAD_START; UNINSTALL
	 * with NORMAL gives NORMAL.
	 */
	private AppStatus resolveStatus(AppStatus installStatus, AppStatus downloadStatus)
	{
		if ((((installStatus != AppStatus.APP_STATUS_INSTALL) && (installStatus != AppStatus.APP_STATUS_LOW_VERSION)) || ((downloadStatus != AppStatus.APP_STATUS_NORMAL) && (downloadStatus != AppStatus.APP_STATUS_DOWNLOAD_FINISH))) && ((installStatus != AppStatus.APP_STATUS_UPDATE) || (downloadStatus != AppStatus.APP_STATUS_NORMAL)))
			return downloadStatus;
		return installStatus;
	}
		
	/**
	 * For a task never started, recomputes the install status from the package manager on every
	 * call. For a started task it computes the install status only when missing and combines it
	 * with the download status.
	 */
	public AppStatus getStatus(ApkInfo apkInfo)
	{
		if (!apkInfo.state.started)
		{
			apkInfo.state.installStatus = this.cacheUtil.getAppStatus(apkInfo.pkgName, apkInfo.versionName);
			return apkInfo.state.installStatus;
		}
		if (apkInfo.state.installStatus == null)
			apkInfo.state.installStatus = this.cacheUtil.getAppStatus(apkInfo.pkgName, apkInfo.versionName);
		return resolveStatus(apkInfo.state.installStatus, apkInfo.state.status);
	}
	
	/**
	 * Unlike getStatus, an unstarted task that syncStatus does not match returns the stored
	 * installStatus without recomputing it, and that value may be null.
	 */
	public AppStatus getDisplayStatus(ApkInfo apkInfo)
	{
		if ((apkInfo.state.started) || (this.cache.syncStatus(apkInfo)))
		{
			if (apkInfo.state.installStatus == null)
				apkInfo.state.installStatus = this.cacheUtil.getAppStatus(apkInfo.pkgName, apkInfo.versionName);
			return resolveStatus(apkInfo.state.installStatus, apkInfo.state.status);
		}
		return apkInfo.state.installStatus;
	}
	
	/**
	 * Returns whether the store supplied status for this task. When it did not, fills in a missing
	 * install status so later display calls have one.
	 */
	public boolean refreshStatus(ApkInfo apkInfo)
	{
		boolean synced = this.cache.syncStatus(apkInfo);
		if ((!synced) && (apkInfo.state.installStatus == null))
			apkInfo.state.installStatus = this.cacheUtil.getAppStatus(apkInfo.pkgName, apkInfo.versionName);
		return synced;
	}

	public String getApkPath(int apkId)
	{
		return this.cacheUtil.getApkPath(apkId);
	}
	
	private void log(String s)
	{
	}

	private synchronized void releaseId(int apkId)
	{
		this.downloadingIds.remove(apkId);
	}
	
	// Returns true if the id is already being handled; otherwise records it.
	synchronized boolean registerIfAbsent(int apkId)
	{
		log("checkExist " + this.downloadingIds.size() + "  = " + this.downloadingIds.toString());
		// get returns the default -1 for an absent key; a present entry stores the apkId itself as
		// its value.
		boolean b = this.downloadingIds.get(apkId, Integer.valueOf(-1)).intValue() != -1;
		if (!b)
			this.downloadingIds.put(apkId, apkId);
		return b;
	}
}

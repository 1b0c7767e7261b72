/*
 * Runs and tracks download workers keyed by apkId. startTask runs a config.DownloadTask on its own
 * thread, and cancelTask stops it and forgets it. Finish, stop and size-change callbacks go to
 * DownloadManager, which updates the groups and broadcasts.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.util.SparseArray;

import com.sollatec.gamebox.downloadcenter.api.DownloadStopCode;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.thread.ThreadManager;

public class DownloadTaskScheduler 
{
	/**
	 * Holds only workers that are started and not yet finished or cancelled; a missing entry makes
	 * cancelTask do nothing.
	 */
	private SparseArray<com.sollatec.gamebox.downloadcenter.center.config.DownloadTask> runningTasks;
	private DownloadManager manager;

	public DownloadTaskScheduler(DownloadManager manager) 
	{
		this.manager = manager;
		runningTasks = new SparseArray<com.sollatec.gamebox.downloadcenter.center.config.DownloadTask>(2);
	}

	public void startTask(ApkInfo task) 
	{
		com.sollatec.gamebox.downloadcenter.center.config.DownloadTask worker = new com.sollatec.gamebox.downloadcenter.center.config.DownloadTask(task, this);
		this.runningTasks.put(task.apkId, worker);
		ThreadManager.newThread(new DownloadWorkerRunnable(this, worker)).start();
	}
	
	public void stopTask(ApkInfo task, DownloadStopCode reason) 
	{
		this.manager.handleStop(task, reason);
	}

	public void cancelTask(ApkInfo task)
	{
		com.sollatec.gamebox.downloadcenter.center.config.DownloadTask worker = this.runningTasks.get(task.apkId);
		if (worker != null) 
		{
			worker.stop();
			runningTasks.remove(task.apkId);
		}
	}

	public void notifySizeChange(ApkInfo task)
	{
		this.manager.handleSizeChange(task);
	}

	/**
	 * The entry is removed before handleDownloadFinish, so the finished worker is gone before
	 * pending tasks start.
	 */
	public void onDownloadFinished(ApkInfo task) 
	{
		runningTasks.remove(task.apkId);
		this.manager.handleDownloadFinish(task);
	}
}

/*
 * Dialog click handler that cancels the given download through
 * DownloadManager.handleDownloadCancel. Any button wired to it cancels, since which is ignored.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.content.DialogInterface;

import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

class CancelDownloadListener implements DialogInterface.OnClickListener
{
	 final DownloadManager manager;
	  final ApkInfo task;
	
	CancelDownloadListener(DownloadManager manager, ApkInfo task)
	{
	    this.manager = manager;
	    this.task = task;
	}
	public void onClick(DialogInterface dialog, int which)
	{
	    this.manager.handleDownloadCancel(this.task);
	}
}

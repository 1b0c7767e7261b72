package com.sollatec.gamebox.downloadcenter.center;

import android.content.DialogInterface;

import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

class CancelDownloadListener implements DialogInterface.OnClickListener
{
	 final DownloadManager centq;
	  final ApkInfo task;
	
	CancelDownloadListener(DownloadManager paramDownloadCenter, ApkInfo paramDownloadTaskHolder)
	{
	    this.centq = paramDownloadCenter;
	    this.task = paramDownloadTaskHolder;
	}
	/**
	 * The cancel choice of the deleted-file dialog. It removes the task, its apk and its config
	 * file.
	 */
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	    this.centq.handleDownloadCancel(this.task);
	}
}

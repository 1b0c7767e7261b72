/*
 * Carries one start request from postStartDownload to StartDownloadTask. context is null for
 * retries, which selects the toast path.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.content.Context;

import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

class DownloadRequest
{
  ApkInfo task;
  
  final DownloadManager manager;
  Context context;
  
  DownloadRequest(DownloadManager manager)
  {
    this.manager = manager;
  }
}

/*
 * Dialog handler that restarts a download from zero after its finished APK has been deleted.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.content.DialogInterface;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

class ResetDownloadListener implements DialogInterface.OnClickListener
{
  
  final DownloadManager  manager;
  
  final ApkInfo holder;
  public void onClick(DialogInterface dialog, int which)
  {
    this.holder.state.status = AppStatus.APP_STATUS_NORMAL;
    this.holder.state.downloadedSize =0;
    this.holder.state.speed = "0KB/s";
    // Clearing the block offsets and persisting the empty list makes the next transfer start from
    // the beginning instead of resuming. startDownload is called directly, without
    // registerIfAbsent, and still queues the task when no slot is free.
    this.holder.state.blockOffsets.clear();
    this.holder.state.configFile.writeThreadProgress(this.holder.state.blockOffsets);
    manager.startDownload(this.holder);
  }
  
  ResetDownloadListener(DownloadManager manager, ApkInfo holder)
  {
    this.manager = manager;
    this.holder = holder;
  }
}

/*
 * Worker-thread step of a start request. registerIfAbsent returns true for an apkId that is
 * already being handled, so duplicates are dropped. Otherwise startDownloadSync runs and releases
 * the id itself.
 */
package com.sollatec.gamebox.downloadcenter.center;

class StartDownloadTask implements Runnable
{
  
  final DownloadMessageThread messageThread;
  
  final DownloadRequest request;
  
  StartDownloadTask(DownloadMessageThread thread, DownloadRequest request)
  {
    this.messageThread = thread;
    this.request = request;
  }
  public void run()
  {
    if (!this.messageThread.manager.registerIfAbsent(this.request.task.apkId))
      this.messageThread.manager.startDownloadSync(this.request.task, this.request.context);
  }
}

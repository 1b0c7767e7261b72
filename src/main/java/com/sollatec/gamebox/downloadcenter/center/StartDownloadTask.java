package com.sollatec.gamebox.downloadcenter.center;

class StartDownloadTask implements Runnable
{
  
  final DownloadMessageThread dztbthread;
  
  final DownloadRequest request;
  
  StartDownloadTask(DownloadMessageThread thread, DownloadRequest request)
  {
    this.dztbthread = thread;
    this.request = request;
  }
  public void run()
  {
    // A request for an id already being handled is dropped. startDownloadSync clears the id when
    // it is done.
    if (!this.dztbthread.centq.registerIfAbsent(this.request.task.apkId))
      this.dztbthread.centq.startDownloadSync(this.request.task, this.request.context);
  }
}

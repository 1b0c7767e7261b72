/*
 * Background task that asks the adapter's shared DownloadFacade to stop the task for the given
 * ApkInfo, reaching the facade through the listener's adapter field.
 */
package com.sollatec.gamebox.gamemanager.adapter;

import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

class DeleteRunnable implements Runnable{

    final DeleteConfirmListener listener;
    final ApkInfo appInfo;
    
    DeleteRunnable(DeleteConfirmListener listener,ApkInfo appInfo) {
        this.listener=listener;
        this.appInfo=appInfo;
    }

    @Override
    public void run() {
        listener.adapter.downloadManager.stopTask(appInfo);
    }

}

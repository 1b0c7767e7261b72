/*
 * Download-process side of the bridge. It wraps the DownloadManager, registers itself with
 * CoreManager as "DPS" and answers IDownloadService calls from other processes. Status and info
 * queries look the task up by apkId and report -1 or an empty string when it is unknown, which
 * DownloadPoxyCenter treats as a cue to check the disk. dispatchToPoxies works in the other
 * direction, pushing a JSON payload to the DownloadPoxyCenter registered as "DPN" in each listed
 * process.
 */
package com.sollatec.gamebox.downloadcenter.center.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import com.sollatec.gamebox.downloadcenter.center.DownloadManager;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.ProgressSnapshot;
import com.sollatec.gamebox.main.basecore.core.CoreManager;

public class DownloadServiceCenter extends IDownloadService.Stub {
    public static final String SERVICE_NAME = "DPS";

    private DownloadManager downloadManager;

    private static final int VERSION = 1;

    /**
     * Only one process is listed, so dispatchToPoxies makes a single sendToProcess call.
     */
    private static final String[] PROCESS_NAMES = { "com.sollatec.gamebox:raider.detail" };

    public DownloadServiceCenter(DownloadManager taskManager) {
        this.downloadManager = taskManager;

        CoreManager.getInstance().registerService(SERVICE_NAME, this);
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    @Override
    public int getStatus(int apkId) {
        ApkInfo apkInfo = this.downloadManager.getTask(apkId);
        return apkInfo == null ? -1 : this.downloadManager.getDisplayStatus(apkInfo).code;
    }

    @Override
    public void saveTask(int apkId, String json) {
        // An existing task takes precedence over the incoming JSON; the JSON is parsed only when
        // the manager has no task with this apkId.
        ApkInfo task = this.downloadManager.getTask(apkId);
        if (task == null) {
            task = new ApkInfo(json);
        }
        this.downloadManager.retryStartDownload(task);
    }

    public void dispatchToPoxies(String json) {
        for (String process : PROCESS_NAMES) {
            sendToProcess(process, json);
        }
    }

    public void sendToProcess(String process, String json) {
        // A process that has not registered "DPN", or whose call throws RemoteException, is
        // skipped without error, so delivery is best-effort.
        IBinder binder = CoreManager.getInstance().getServiceFromProcess(process, DownloadPoxyCenter.SERVICE_NAME);
        if (binder != null) {
            IDownloadPoxy poxy = IDownloadPoxy.Stub.asInterface(binder);
            try {
                poxy.addTask(json);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public String getInfo(int apkId) {
        ApkInfo apkInfo = this.downloadManager.getTask(apkId);
        return apkInfo != null ? new ProgressSnapshot(this.downloadManager.getDisplayStatus(apkInfo), apkInfo).toJson() : "";
    }
}

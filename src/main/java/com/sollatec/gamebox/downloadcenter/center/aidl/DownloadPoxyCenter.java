/*
 * Client-process side of the download bridge. It registers itself with CoreManager under "DPN" so
 * the download process can reach it, and it binds lazily to the IDownloadService published under
 * DownloadServiceCenter.SERVICE_NAME. The outgoing calls saveTask, getTaskStatus and getTaskInfo
 * each try to connect first, so they work once the service appears even if it was absent at
 * construction. When the service has no record of a task, the status comes from
 * DownloadCacheUtil's view of the package on disk instead. Incoming addTask calls from the service
 * are parsed into model DownloadTask objects and handed to the event notifier.
 */
package com.sollatec.gamebox.downloadcenter.center.aidl;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadConstants;
import com.sollatec.gamebox.downloadcenter.center.DownloadCacheUtil;
import com.sollatec.gamebox.downloadcenter.center.DownloadEventNotifier;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownloadTask;
import com.sollatec.gamebox.downloadcenter.model.ProgressSnapshot;
import com.sollatec.gamebox.main.basecore.core.CoreManager;

public class DownloadPoxyCenter extends IDownloadPoxy.Stub {
    public static final String SERVICE_NAME = "DPN";

    private DownloadEventNotifier eventNotifier;

    private IDownloadService service;

    private DownloadCacheUtil fileHelper;

    private static final int VERSION = 1;

    public DownloadPoxyCenter() {
        this.eventNotifier = new DownloadEventNotifier();
        this.fileHelper = new DownloadCacheUtil();

        CoreManager.getInstance().registerService(SERVICE_NAME, this);

        // The result is ignored here; a false return only leaves service null, and each later call
        // tries the lookup again.
        connectService();
    }

    /**
     * Returns true when a proxy is cached or CoreManager can supply the binder now, and false when
     * nothing is registered yet; the cached proxy is reused until saveTask clears it after a
     * RemoteException.
     */
    private boolean connectService() {
        if (this.service == null) {
            IBinder binder = CoreManager.getInstance().getService(DownloadServiceCenter.SERVICE_NAME);
            if (binder != null) {
                this.service = IDownloadService.Stub.asInterface(binder);
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    public void saveTask(ApkInfo apkInfo) {
        if (connectService()) {
            try {
                this.service.saveTask(apkInfo.apkId, apkInfo.toJson());
            } catch (RemoteException e) {
                // The cached binder may be stale, so reconnect and send the save again.
                this.service = null;
                if (connectService()) {
                    try {
                        this.service.saveTask(apkInfo.apkId, apkInfo.toJson());
                    } catch (RemoteException retryError) {
                        // After a second failure the save is dropped and the binder cleared, so
                        // the next call looks the service up again.
                        this.service = null;
                    }
                }
            }
        }
    }

    @Override
    public void addTask(String json) {
        // Reached over binder when DownloadServiceCenter.sendToProcess pushes a payload; the JSON
        // is parsed here and delivered locally.
        DownloadTask task = new DownloadTask(json);
        this.eventNotifier.notifyEvent(task);
    }

    public AppStatus getTaskStatus(ApkInfo apkInfo) {
        if (!connectService()) {
            return AppStatus.APP_STATUS_NORMAL;
        }

        try {
            int code = this.service.getStatus(apkInfo.apkId);
            // -1 is what DownloadServiceCenter.getStatus returns when the download manager holds
            // no task with this apkId.
            if (code == -1) {
                // The disk lookup runs only while the cached status is still NORMAL, so a status
                // found once is reused on later calls.
                if (apkInfo.state.status == AppStatus.APP_STATUS_NORMAL) {
                    apkInfo.state.status = this.fileHelper.getAppStatus(apkInfo.pkgName, apkInfo.versionName);
                }
                return apkInfo.state.status;
            }
            return DownloadConstants.statusFromCode(code);
        } catch (RemoteException e) {
        }

        // Reached only after a RemoteException, which reports NORMAL just as a missing service
        // does.
        return AppStatus.APP_STATUS_NORMAL;
    }

	public ProgressSnapshot getTaskInfo(ApkInfo apkInfo) {
        if (connectService()) {
            try {
                String json = this.service.getInfo(apkInfo.apkId);
                ProgressSnapshot info = new ProgressSnapshot(json);
                // An empty string is what getInfo returns for an unknown task; the snapshot then
                // takes its status from the same disk fallback as getTaskStatus.
                if (TextUtils.isEmpty(json)) {
                    if (apkInfo.state.status == AppStatus.APP_STATUS_NORMAL) {
                        apkInfo.state.status = this.fileHelper.getAppStatus(apkInfo.pkgName, apkInfo.versionName);
                    }
                    info.status = apkInfo.state.status;
                }
                return info;
            } catch (RemoteException e) {
            }
        }

        // null means the service was unreachable or the call failed, so callers must check for it.
        return null;
    }
}

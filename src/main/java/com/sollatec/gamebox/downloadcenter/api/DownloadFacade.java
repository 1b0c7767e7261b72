/*
 * Single entry point for download operations that routes each call by process. In the main process
 * it calls a DownloadManager directly; elsewhere it forwards the few operations a
 * DownloadPoxyCenter supports. Query, path, install-state, stop and pause calls do nothing outside
 * the main process, so queries return null there.
 */
package com.sollatec.gamebox.downloadcenter.api;

import android.content.Context;
import android.util.SparseArray;

import com.sollatec.gamebox.downloadcenter.center.DownloadManager;
import com.sollatec.gamebox.downloadcenter.center.DownloadState;
import com.sollatec.gamebox.downloadcenter.center.aidl.DownloadPoxyCenter;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.ProgressSnapshot;
import com.sollatec.gamebox.main.MainApplication;

import java.util.List;

public class DownloadFacade {
    private static DownloadFacade instance;
    private DownloadManager manager;
    private DownloadPoxyCenter proxyCenter;

    /**
     * Lazily creates the single instance under the class lock; the first call fixes which delegate
     * exists.
     */
    public static synchronized DownloadFacade getInstance() {
        if (instance == null){
            instance = new DownloadFacade();
        }
        return instance;
    }

    /**
     * Exactly one of manager and proxyCenter is set, chosen from isMainProcess at construction
     * time; the other stays null.
     */
    private DownloadFacade (){
        if (MainApplication.isMainProcess){
            manager = new DownloadManager();
        }else{
            proxyCenter = new DownloadPoxyCenter();
        }
    }

    public void init() {

    }


    /**
     * Returns null outside the main process; callers must handle that.
     */
    public SparseArray<ApkInfo> queryFilteredTasks(DownloadState... states) {
        SparseArray<ApkInfo> apkInfos = null;
        if (MainApplication.isMainProcess){
            apkInfos = manager.getTasksByMask(states);
        }
        return apkInfos;
    }

    public ApkInfo queryTask(int apkId, DownloadState... states) {
        ApkInfo apkInfo = null;
        if (MainApplication.isMainProcess){
            apkInfo = manager.getTask(apkId, states);
        }
        return apkInfo;
    }

    public SparseArray<ApkInfo> queryTasks(DownloadState... states) {
        SparseArray<ApkInfo> apkInfos = null;
        if (MainApplication.isMainProcess){
            apkInfos = manager.getQueuedTasks(states);
        }
        return apkInfos;
    }

    public List<ApkInfo> listTasks(DownloadState... states) {
        List<ApkInfo> result = null;
        if (MainApplication.isMainProcess){
            result = manager.getTasksList(states);
        }
        return result;
    }

    /**
     * Defaults to an empty string outside the main process rather than null.
     */
    public String getTaskPath(int apkId) {
        String apkPath = "";
        if (MainApplication.isMainProcess){
            apkPath = manager.getApkPath(apkId);
        }
        return apkPath;
    }

    public void deleteTask(ApkInfo apkInfo) {
        if (MainApplication.isMainProcess){
            manager.retryStartDownload(apkInfo);
        }
        else{
            proxyCenter.saveTask(apkInfo);
        }
    }

    /**
     * Outside the main process the task is handed to the proxy via saveTask and the context is not
     * used.
     */
    public void startTask(ApkInfo apkInfo, Context context) {
        if (MainApplication.isMainProcess) {
            manager.postStartDownload(apkInfo, context);
        }
        else{
            proxyCenter.saveTask(apkInfo);
        }
    }

    /**
     * Outside the main process install and uninstall notices are dropped.
     */
    public void updateInstallState(boolean isInstalled, String pkgName) {
        if (MainApplication.isMainProcess) {
            if (isInstalled){
                manager.onPackageInstalled(pkgName);
            }
            else{
                manager.onPackageUninstalled(pkgName);
            }
        }
    }

    public void stopTask(ApkInfo apkInfo) {
        if (MainApplication.isMainProcess){
            manager.handleDownloadCancel(apkInfo);
        }
    }

    public void pauseTask(ApkInfo apkInfo) {
        if (MainApplication.isMainProcess) {
            manager.refreshStatus(apkInfo);
        }
    }

    public AppStatus getTaskStatus(ApkInfo apkInfo) {
        if (MainApplication.isMainProcess) {
            return manager.getDisplayStatus(apkInfo);
        }else {
            return proxyCenter.getTaskStatus(apkInfo);
        }
    }

    /**
     * In the main process the snapshot pairs the computed display status with the same ApkInfo
     * object; otherwise the proxy builds it.
     */
    public ProgressSnapshot getTaskInfo(ApkInfo apkInfo) {
        if (MainApplication.isMainProcess) {
            return new ProgressSnapshot(getTaskStatus(apkInfo), apkInfo);
        }else {
            return proxyCenter.getTaskInfo(apkInfo);
        }
    }
}

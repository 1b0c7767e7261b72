/*
 * Runs the app's self-update. onPrepare loads the saved update state and starts a background
 * thread, and checkUpdate then takes the server's APK info and data-file list. An APK update
 * either reuses a package recorded in the saved state, or on Wi-Fi starts an ApkDownloadTask,
 * after which onDownloadComplete records the finished package. Data files go to UpdateDtfileMgr
 * instead. An "updating" flag and start time in PrefStore keep runs from overlapping, and a shared
 * counter allows at most three notifications.
 */
package com.sollatec.gamebox.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.download.DownloadInfo;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.action.WindowAction;
import com.sollatec.gamebox.notification.NotificationHelper;
import com.sollatec.gamebox.update.datafile.UpdateDtfileMgr;
import com.sollatec.gamebox.update.patch.DiffApkComposer;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;
import java.util.List;

public class UpdateManager extends WindowAction implements DownloadCallback {
    private static final String TAG = UpdateManager.class.getSimpleName();
    Context context;
    UpdateChecker dataSource;
    private ApkDownloadTask downloader;
    @NonNull
    private DownloadHandler downloadHandler = new UpdateResultHandler(this);
    private UpdateDtfileMgr dtfileMgr;
    @Nullable
    private String apkFileName = null;
    @Nullable
    private UpdateInfo updateInfo;
    @Nullable
    private String installedApkName = null;
    private List<UpdateInfo> updateInfoList;
    private UpdateStateManager updateStore;
    private UpdateState updateConfig;
    @NonNull
    private DownloadHandler messageHandler = new UpdateMessageHandler(this);
    @Nullable
    private File oldInstallFile = null;
    @NonNull
    private DownloadHandler resultHandler = new UpdateMsgHandler(this);

    private void startUpdateVersion(int networkType) {
        this.apkFileName = this.updateInfo.downloadUrl.substring(this.updateInfo.downloadUrl.lastIndexOf(47) + 1);
        String apkBaseName = this.apkFileName.substring(0, this.apkFileName.indexOf("."));
        // The reuse branch runs only when the saved package and the new one share the text before
        // the first '.', e.g. "box.patch" and "box.apk" both give "box".
        if (!(this.installedApkName == null || this.installedApkName.substring(0, this.installedApkName.indexOf(".")) == null || !apkBaseName.equals(this.installedApkName.substring(0, this.installedApkName.indexOf("."))))) {
            // If the patch file is on disk, DiffApkComposer builds the full APK and its result,
            // possibly null, replaces the file. Otherwise the path switches to the sibling, e.g.
            // "/x/box.patch" becomes "/x/box.apk".
            if (this.updateConfig.filePath.endsWith("patch")) {
                if (this.oldInstallFile.exists()) {
                    this.oldInstallFile = new DiffApkComposer().getApk(this.context, this.updateConfig.filePath);
                } else {
                    String oldPath = this.oldInstallFile.getAbsolutePath();
                    this.oldInstallFile = new File(oldPath.substring(0, oldPath.length() - "patch".length()) + "apk");
                }
            }
            Log.i(TAG, "startUpdVer() 2 mOldInstallFile = " + this.oldInstallFile);
            // With no usable package, the pending update is finished as failed and control falls
            // through to the fresh-download path below; a usable package ends the method here.
            if (this.oldInstallFile == null || !this.oldInstallFile.exists()) {
                UpdateUtils.finishPendingUpdate(this.context, false);
            } else {
                if (this.updateInfo.autoUpdate == 10) {
                    int modeInt = PrefStore.getUpdateNotifyCount();
                    // The counter is shared by every notification kind: at 2 one more is shown and
                    // it becomes 3, after which none are shown.
                    if (modeInt < 3) {
                        showNotification(R.string.update_notify_auto);
                        PrefStore.setUpdateNotifyCount(modeInt + 1);
                    }
                }
                return;
            }
        }
        /**
         *  是否正在更新， 且未超过2小时
         */
        boolean isUpdating = PrefStore.isUpdating();
        long currentTimeMillis = System.currentTimeMillis();
        long startTime = PrefStore.getUpdateStartTime();
        // 7200000 ms is two hours, so a flag left set blocks new runs for at most that long.
        if (isUpdating && currentTimeMillis - startTime < 7200000) {
            return;
        }

        PrefStore.setUpdating(true);
        PrefStore.setUpdateStartTime(currentTimeMillis);


        // Only Wi-Fi starts a download; mobile data just marks the update available and notifies.
        if (networkType == NetworkUtils.NETWORK_WIFI) {
            if (this.updateStore.hasInstalledFile()) {
                //开始更新
                this.downloader = new ApkDownloadTask(this.context, this, this.updateInfo, this.downloadHandler, true);
                PrefStore.setUpdating(true);
                this.downloader.startDownload();
            } else {
                // Nothing is downloaded, so the flag is cleared again.
                PrefStore.setUpdating(false);
                if (this.updateInfo.autoUpdate == 10) {
                    this.updateStore.markCanUpdate();
                    int modeInt = PrefStore.getUpdateNotifyCount();
                    if (modeInt < 3) {
                        showNotification(R.string.update_notify_available);
                        PrefStore.setUpdateNotifyCount(modeInt + 1);
                        return;
                    }
                    return;
                }
                return;
            }
        } else if (networkType == NetworkUtils.NETWORK_MOBILE) {
            PrefStore.setUpdating(false);
            if (this.updateInfo.autoUpdate == 10) {
                this.updateStore.markCanUpdate();
                int modeInt = PrefStore.getUpdateNotifyCount();
                if (modeInt < 3) {
                    showNotification(R.string.update_notify_available);
                    PrefStore.setUpdateNotifyCount(modeInt + 1);
                    return;
                }
                return;
            }
            return;
        }else {
            // Other network types return with the flag and start time still set, so later runs
            // wait out the two-hour window.
            return ;
        }


    }

    private void showNotification(int messageRes) {
        // Any showing UpdateActivity is restarted with closeRequested set before the notification
        // is posted.
        startUpdateActivity();
        Intent createLaunchIntent = NotificationHelper.createLaunchIntent(this.context, null, null);
        Intent intent = new Intent(this.context, AutoUpdateDialogActivity.class);
        intent.putExtra("AutoUpdateDialogActivity_must_show", true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_activity", intent);
        // The dialog intent travels inside a bundle under "intent_bundle" on the launch intent.
        createLaunchIntent.putExtra("intent_bundle", bundle);
        // These ids match the cancel in onPrepare, so each new prepare removes an earlier notice.
        NotificationHelper.postNotification(this.context, 16441, 16442, R.drawable.logo_32x32, this.context.getString(messageRes), createLaunchIntent);
    }

    public static boolean isUpdateRunning() {
        // Reads the flag that startUpdateVersion and startDtfileDownload set.
        return PrefStore.isUpdating();
    }

    @Override
    public void onResult(boolean z, int i) {
    }

    private void startDtfileDownload() {
        // The flag is set before the async start and is not cleared here.
        PrefStore.setUpdating(true);
        this.dtfileMgr = new UpdateDtfileMgr(this.context, this.updateInfoList, this.resultHandler, true);
        this.dtfileMgr.startAsync();
    }

    final void checkUpdate() {

        this.updateInfo = this.dataSource.getApkInfo();
        this.updateInfoList = this.dataSource.getDataFiles();

        int networkType = NetworkUtils.getNetworkType(this.context);

        if (networkType == NetworkUtils.NETWORK_NONE) {
            return ;
        }

        if (this.updateInfo != null) {

            // Only the stored state is cleared. installedApkName and oldInstallFile, read in
            // onPrepare, keep their values for startUpdateVersion.
            if (20 == this.updateInfo.autoUpdate) {
                this.updateStore.clearState();
            }

            startUpdateVersion(networkType);

        } else if (!(this.updateInfoList == null || this.updateInfoList.isEmpty())) {

            // Data files are fetched only when there is no APK update.
            startDtfileDownload();
        }

    }


    private void startUpdateThread() {
        // The check runs on a new thread, off the caller of onPrepare.
        new Thread(new UpdateCheckRunnable(this)).start();
    }





    @Override
    public void onFinish(Context context, Bundle bundle) {

    }


    @Override
    public void execute() {

    }



    @Override
    public void onPrepare(Context context, Bundle bundle) {
        this.context = context;
        this.dataSource = new UpdateChecker(this.context);
        this.updateStore = new UpdateStateManager(this.context);
        this.updateConfig = this.updateStore.loadState();
        // Clears the flag on each prepare, so the two-hour guard starts clear.
        PrefStore.setUpdating(false);
        if (this.updateConfig.state.equals("upd_install_apk")) {
            // lastIndexOf(47) finds the last '/', leaving just the file name.
            this.installedApkName = this.updateConfig.filePath.substring(this.updateConfig.filePath.lastIndexOf(47) + 1);
            this.oldInstallFile = new File(this.updateConfig.filePath);
        }
        startUpdateThread();
        NotificationHelper.cancelByModule(this.context, 16441, 16442);
    }


    /**
     * Needs downloader, updateInfo and apkFileName set by an earlier startUpdateVersion that
     * started a download.
     */
    final void onDownloadComplete() {

        File installPath = this.downloader.getTargetFile();
        // Old packages go, given the previously saved path and the new file name.
        UpdateUtils.deleteStalePackages(this.updateConfig.filePath, this.apkFileName);
        boolean bExtractSuccess=true;
        // For type 4, the downloaded file in the update directory is composed into a full APK, and
        // a null result counts as failure.
        if (4 == this.updateInfo.type) {
            bExtractSuccess = new DiffApkComposer().getApk(this.context,
                    DownloadInfo.getUpdateDir(this.context).getAbsolutePath() + "/" + this.apkFileName) != null ? true : false;
        }
        // The install path is saved and the user told only after a successful compose and when
        // autoUpdate is 10.
        if (bExtractSuccess && this.updateInfo.autoUpdate == 10) {
            this.updateStore.saveInstallPath(installPath.getAbsolutePath());
            int notifyCnt = PrefStore.getUpdateNotifyCount();
            if (notifyCnt < 3) {
                showNotification(R.string.update_notify_ready);
                PrefStore.setUpdateNotifyCount(notifyCnt + 1);
            }
        }

    }

    private void startUpdateActivity() {
        // Acts only while UpdateActivity is flagged as notifying. FLAG_ACTIVITY_NEW_TASK is needed
        // because the context may not be an Activity.
        if (UpdateActivity.notifying) {
            UpdateActivity.closeRequested = true;
            Intent intent = new Intent();
            intent.setClassName(this.context, UpdateActivity.class.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }

}

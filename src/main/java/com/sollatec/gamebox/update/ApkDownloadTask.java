/*
 * Downloads the update package described by one UpdateInfo, checks it against the expected MD5,
 * and opens the system package installer on it. startDownload creates the DownloadInfo and passes
 * control to a DownloadStarter thread. That thread either reports a package already on disk or
 * queues the download with this object as its FileVerifier, and results come back as messages on
 * the supplied DownloadHandler. After a completed download, finishDownload composes an APK from a
 * patch when the type is not 1, records an install-pending state through UpdateStateManager, and
 * starts the installer.
 */
package com.sollatec.gamebox.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.sollatec.gamebox.base.ContextHelper;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.download.DownloadInfo;
import com.sollatec.gamebox.download.DownloadQueueManager;
import com.sollatec.gamebox.download.FileVerifier;
import com.sollatec.gamebox.thread.ThreadManager;
import com.sollatec.gamebox.update.patch.DiffApkComposer;
import com.sollatec.gamebox.util.Md5Util;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;

public class ApkDownloadTask extends ContextHelper implements FileVerifier {
    private final static String TAG = ApkDownloadTask.class.getSimpleName();

    /**
     * Receives every download message. DownloadStarter reads it directly from this package.
     */
    DownloadHandler handler;
    final UpdateInfo info;
    /**
     * Stays null until startDownload runs with a non-null info. Progress, status code and target
     * file fall back to defaults while it is null.
     */
    @android.support.annotation.Nullable DownloadInfo downloader = null;

    @android.support.annotation.Nullable private DownloadCallback callback = null;
    private UpdateStateManager stateStore;
    private int state = 0;

    public ApkDownloadTask(Context context, DownloadCallback downloadCallback, UpdateInfo updateInfo,
            DownloadHandler downloadHandler, boolean verifyUpdatableDb) {
        super(context);
        this.callback = downloadCallback;
        this.info = updateInfo;
        this.handler = downloadHandler;
        this.stateStore = new UpdateStateManager(this.context);
    }

    @Override
    public boolean verify(DownloadInfo d) {
        boolean ok = false;
        File file = getTargetFile();
        if (file != null) {
            try {
                if (Md5Util.md5File(file).equals(info.md5)) {
                    ok = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * A null file happens when finishDownload skipped patch composition for lack of space, and is
     * reported as errorType -1.
     */
    private void installApk(@android.support.annotation.Nullable File file) {
        if (file == null) {
            callback.onResult(false, -1);
        } else {
            Intent intent = new Intent();
            // Required because the stored context need not be an Activity, and starting an
            // activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
            // Reports errorType 0 as soon as the installer is launched, before the user installs
            // anything. The pending-notification counter is then reset.
            callback.onResult(false, 0);
            PrefStore.setUpdateNotifyCount(0);
        }
    }

    public void startDownload() {
        if (info != null) {
            downloader = new DownloadInfo(context, info.downloadUrl);
            // The file checks in hasLocalPackage and the queueing run on a separate thread, not on
            // the caller's thread.
            ThreadManager.newThread(new DownloadStarter(this))
                .start();
        } else {
            // Without update info nothing is queued, and the handler gets ERR_DOWNLOAD_INFO
            // instead.
            Message m = handler.obtainMessage(DownloadHandler.MSG_ERROR_DETAIL, DownloadError.ERR_DOWNLOAD_INFO);
            handler.sendMessage(m);
        }
    }

    /**
     * Returns true when the update directory holds an .apk or .patch file with the download's base
     * name. For example, a file name of game_2.patch checks for game_2.apk and game_2.patch. A
     * temporary DownloadInfo is built when startDownload has not run yet.
     */
    public boolean hasLocalPackage() {
        boolean exists = false;
        File dir = DownloadInfo.getUpdateDir(context);
        DownloadInfo d = downloader;
        if (d == null && info != null) {
            d = new DownloadInfo(context, info.downloadUrl);
        }
        if (dir.exists() && d != null) {
            String fileName = d.getFileName();
            // The file name must contain a dot. Without one, lastIndexOf gives -1 and substring
            // throws.
            String fileBaseName = fileName.substring(0, fileName.lastIndexOf("."));
            File apkFile = new File(dir, fileBaseName + ".apk");
            File patchFile = new File(dir, fileBaseName + ".patch");
            exists = (apkFile.exists() || patchFile.exists());
        }

        return exists;
    }

    public void cancelDownload() {
        if (downloader != null) {
            DownloadQueueManager.getInstance().stopDownload(downloader);
        }
    }

    /**
     * Gives a whole percentage, computed in long before the cast. For example, 2500000 of 10000000
     * bytes gives 25. A total of zero returns 0 instead of dividing.
     */
    public int getProgress() {
        int progress = 0;
        if (downloader != null) {
            long total = downloader.getTotalLength();
            if (total != 0) {
                progress = (int) (downloader.getDownloadedLength() * 100 / total);
            }
        }
        return progress;
    }

    public int getStatusCode() {
        // Returns -1 while no download has been created.
        return downloader == null ? -1 : downloader.getState();
    }

    @android.support.annotation.Nullable
    public File getTargetFile() {
        return downloader == null ? null :
            new File(downloader.getDirectory(), downloader.getFileName());
    }

    /**
     * Stores the target path under upd_install_apk so that AutoUpdateDialogActivity can offer the
     * install later. This requires downloader to be set. For a patch download the stored path ends
     * in patch, and the dialog maps it to the apk name.
     */
    public void saveInstallState() {
        UpdateState state = new UpdateState();
        state.state = "upd_install_apk";
        state.filePath = getTargetFile().getAbsolutePath();
        stateStore.saveState(state);
    }

    public int getState() {
        return state;
    }

    /**
     * Requires a prior startDownload. The previous state is loaded before saveInstallState
     * overwrites it, so deleteStalePackages still sees the old path.
     */
    public void finishDownload() {
        UpdateState state = stateStore.loadState();
        String fileName = downloader.getFileName();
        UpdateUtils.deleteStalePackages(state.filePath, fileName);
        File apkFile = null;
        if (1 == info.type) {
            // APK type
            apkFile = getTargetFile();
        } else {
            // otherwise compose the APK from the downloaded patch
            DiffApkComposer apkComposer = new DiffApkComposer();
            String absolutePath = getTargetFile().getAbsolutePath();
            // Composition runs only when enough space is reported. Otherwise apkFile stays null
            // and installApk reports -1.
            if (DiffApkComposer.hasEnoughSpace(context, absolutePath)) {
                apkFile = apkComposer.getApk(context, absolutePath);
            }
        }
        saveInstallState();
        installApk(apkFile);
    }
}

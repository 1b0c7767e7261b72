/*
 * Applies downloaded update packages to the app data directory. The constructor starts a
 * background HandlerThread and, when asked, registers a receiver for library copy broadcasts.
 * runUpdate takes completed downloads from DownloadQueueManager one at a time, unzips each into
 * the update directory, runs the data file updates described by update.ini, and records the
 * entry's version when the item succeeds. Outcomes go to the DownloadHandler as MSG_FINISHED or
 * MSG_ERROR, and each report clears the updating flag. In receiver mode the nested receiver copies
 * files as broadcasts arrive and, once all are handled, either runs the next download or sends the
 * final status.
 */
package com.sollatec.gamebox.update.datafile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.download.DownloadInfo;
import com.sollatec.gamebox.download.DownloadQueueManager;
import com.sollatec.gamebox.download.FileVerifier;
import com.sollatec.gamebox.main.MainLibHelper;
import com.sollatec.gamebox.update.UpdateConstants;
import com.sollatec.gamebox.update.UpdateInfo;
import com.sollatec.gamebox.update.UpdateProgressListener;
import com.sollatec.gamebox.update.UpdateUtils;
import com.sollatec.gamebox.update.ZipUtil;
import com.sollatec.gamebox.util.Md5Util;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UpdateDtfileMgr implements FileVerifier, UpdateProgressListener {
    /**
     * Status values combine as bits: 0 is success, 1 is failure and 16 is skipped; a skip plus a
     * failure gives 16 | 1 = 17, equal to FLAG_ABORTED, and is handled as that value below.
     */
    private static final int NO_STATUS = -1;
    private static final int STATUS_OK = 0;
    private static final int STATUS_FAILED = 1;
    private static final int FLAG_SKIPPED = 16;
    private static final int FLAG_ABORTED = 17;
    private static final String TAG = UpdateDtfileMgr.class.getSimpleName();
    /**
     * Summed and compared with the updateList size by isAllDone and getProgress.
     */
    int copiedCount;
    int skippedCount;
    private DownloadInfo currentItem;
    File updateDir;
    private String iniPath;
    Context context;
    List<UpdateInfo> updateList;
    private DownloadHandler handler;
    @Nullable
    private ServiceCopyLibReceiver copyReceiver;
    private HandlerThread workerThread;
    boolean presetAllow = false;
    private boolean useReceiver = false;
    /**
     * Counts entries applied by applyItem; getProgress adds it only once every entry is copied or
     * skipped.
     */
    private int readyCount = 0;
    /**
     * Read by the receiver, where FLAG_ABORTED ends the copy phase with an error.
     */
    int stage = NO_STATUS;
    /**
     * Receiver-mode counters: totalCount is the file count reported through onProgress, doneCount
     * counts copy broadcasts handled, and successCount counts the copies that worked; each
     * runUpdate resets them.
     */
    int totalCount = 0;
    int doneCount = 0;
    int successCount = 0;
    @Nullable
    UpdateHandler workHandler;

    /**
     * Starts the worker thread at once; cancelAll or the receiver itself unregisters a receiver
     * registered here.
     */
    public UpdateDtfileMgr(@NonNull Context context, List<UpdateInfo> updateList, DownloadHandler msgHandler, boolean withReceiver) {
        this.context = context;
        this.updateList = updateList;
        this.handler = msgHandler;
        this.useReceiver = withReceiver;
        this.workerThread = new HandlerThread("UpdateDtfileMgr", Process.THREAD_PRIORITY_BACKGROUND);
        this.workerThread.start();
        this.workHandler = new UpdateHandler(this, this.workerThread.getLooper());
        if (this.useReceiver) {
            // The literal action strings equal ACTION_CAN_COPY_LIB and ACTION_WILL_COPY_LIB; on
            // Android 13 and later the receiver is registered as not exported.
            IntentFilter filter = new IntentFilter("service can copy lib");
            filter.addAction("service will copy lib");
            this.copyReceiver = new ServiceCopyLibReceiver(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this.copyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this.copyReceiver, filter);
            }
        }
    }

    /**
     * Clears the updating flag before posting, so every status report also ends the running state.
     */
    final void sendStatus(int what, Object obj) {
        PrefStore.setUpdating(false);
        Message msg = this.handler.obtainMessage(what, obj);
        this.handler.sendMessage(msg);
    }

    /**
     * Removes the file or directory itself, while clearDir only empties it.
     */
    static void removeFileOrDir(UpdateDtfileMgr manager, File file) {
        manager.deleteFileOrDir(file);
    }

    /**
     * Deletes the contents depth first and leaves dir itself in place.
     */
    private void deleteDir(@Nullable File dir) {
        if (dir != null && dir.exists()) {
            for (File child : dir.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else {
                    deleteDir(child);
                    child.delete();
                }
            }
        }
    }

    @Nullable
    private File getDataFile(@Nullable DownloadInfo item) {
        return item == null ? null : new File(item.getDirectory(), item.getFileName());
    }

    /**
     * Only exactly STATUS_OK or STATUS_FAILED produce a report, so combined values such as 16 or
     * 17 send nothing; a failure also deletes every remaining downloaded archive and empties the
     * completed list.
     */
    private void reportResult(int status) {
        Object obj = null;
        boolean sendReport = false;
        int what = 0;
        if (STATUS_FAILED == status) {
            sendReport = true;
            what = DownloadHandler.MSG_ERROR;
            obj = DownloadError.ERR_S_UNKNOWN;
            clearPending();
        } else if (status == STATUS_OK) {
            sendReport = true;
            what = DownloadHandler.MSG_FINISHED;
        }
        if (sendReport) {
            sendStatus(what, obj);
        }
    }

    static void clearDir(UpdateDtfileMgr manager, File file) {
        manager.deleteDir(file);
    }

    private void deleteFileOrDir(@Nullable File file) {
        if (file != null && file.exists()) {
            deleteDir(file);
            file.delete();
        }
    }

    /**
     * Finds the entry whose downloadUrl matches the current download and stores its version and
     * data version; only the first match counts.
     */
    final void applyItem() {
        for (UpdateInfo info : this.updateList) {
            if (info.downloadUrl.equals(this.currentItem.getUrl())) {
                this.readyCount++;
                PrefStore.setGameList(this.context, info.version);
                PrefStore.setDataVersion(this.context, info.dataVersion);
                break;
            }
        }
    }

    /**
     * Returns 0, or the failure and skip bits ORed from every data file result; for example,
     * results {0, -2, -1} give 0 | 16 | 1 = 17.
     */
    private int processCurrentItem() {
        int status = STATUS_OK;
        File dataFile = getDataFile(this.currentItem);
        // A missing archive is dropped from the queue and fails the item without unzipping.
        if (dataFile == null || !dataFile.exists()) {
            DownloadQueueManager.getInstance().removeCompleted(this.currentItem);
            status = STATUS_FAILED;
        } else {
            // Paths are fixed on first use as <dataDir>/update and the update.ini inside it.
            if (this.updateDir == null) {
                this.updateDir = new File(this.context.getApplicationInfo().dataDir + File.separator + "update");
            }
            if (this.iniPath == null) {
                this.iniPath = this.updateDir.getAbsolutePath() + File.separator + "update.ini";
            }
            try {
                if (!this.updateDir.exists()) {
                    this.updateDir.mkdir();
                }
                ZipUtil.unzip(dataFile, this.updateDir.getAbsolutePath());
                // Passing this as the listener lets the so copier set totalCount through
                // onProgress.
                int[] results = UpdateUtils.runDataFileUpdates(this.context, this.iniPath, this.useReceiver, this.presetAllow, this);
                for (int i = 0; i < results.length; i++) {
                    if (UpdateConstants.RESULT_SKIP == results[i]) {
                        status |= FLAG_SKIPPED;
                    } else if (results[i] != UpdateConstants.RESULT_OK) {
                        status |= STATUS_FAILED;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status |= STATUS_FAILED;
            } finally {
                // The item leaves the queue and its archive is deleted even when unzip or an
                // update throws.
                DownloadQueueManager.getInstance().removeCompleted(this.currentItem);
                dataFile.delete();
                // extracted files stay while the service copies them or an item was skipped
                if (!(this.useReceiver || !this.updateDir.exists() || FLAG_SKIPPED == status || FLAG_ABORTED == status)) {
                    deleteDir(this.updateDir);
                }
            }
        }
        // Versions are recorded only when every data file result was OK.
        if (status == STATUS_OK) {
            applyItem();
        }
        return status;
    }

    private void clearPending() {
        List<DownloadInfo> completedTasks = DownloadQueueManager.getInstance().getCompletedTasks();
        while (!completedTasks.isEmpty()) {
            File dataFile = getDataFile(completedTasks.get(0));
            if (dataFile != null && dataFile.exists()) {
                dataFile.delete();
            }
            completedTasks.remove(0);
        }
    }

    /**
     * Works through completed downloads in queue order and stops at the first item that is not OK.
     * If the queue is empty and the result is neither skipped nor aborted, the whole update
     * directory is removed, and the result is then reported.
     */
    final int runUpdate() {
        resetCounters();
        int result = STATUS_OK;
        List<DownloadInfo> completedTasks = DownloadQueueManager.getInstance().getCompletedTasks();
        while (!completedTasks.isEmpty()) {
            this.currentItem = completedTasks.get(0);
            result = processCurrentItem();
            if (result != STATUS_OK) {
                break;
            }
        }
        if (completedTasks.isEmpty() && FLAG_SKIPPED != result && FLAG_ABORTED != result) {
            deleteFileOrDir(this.updateDir);
        }
        reportResult(result);
        return result;
    }

    /**
     * True once copied plus skipped entries equal the number of listed updates.
     */
    @NonNull
    final Boolean isAllDone() {
        return this.copiedCount + this.skippedCount == this.updateList.size();
    }

    final void run() {
        runUpdate();
    }

    private void resetCounters() {
        this.totalCount = STATUS_OK;
        this.doneCount = STATUS_OK;
        this.successCount = STATUS_OK;
    }

    @Override
    public void onStart() {
    }

    /**
     * Receives the file count from the so copier, which the receiver treats as the number of copy
     * broadcasts to wait for.
     */
    @Override
    public void onProgress(int len) {
        this.totalCount = len;
    }

    /**
     * Accepts a download only when it matches a listed URL, exists and has the expected MD5; a
     * mismatch or read error deletes the file. Unknown URLs and missing files return false.
     */
    @Override
    public boolean verify(@NonNull DownloadInfo item) {
        boolean result = false;
        for (UpdateInfo info : this.updateList) {
            if (!info.downloadUrl.equals(item.getUrl())) {
                continue;
            }
            File dataFile = getDataFile(item);
            if (dataFile == null || !dataFile.exists()) {
                continue;
            }
            try {
                if (Md5Util.md5File(dataFile).equals(info.md5)) {
                    result = true;
                } else {
                    dataFile.delete();
                    result = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                dataFile.delete();
            }
            break;
        }
        return result;
    }

    /**
     * Runs LibRegistrationTask with this manager on a new plain thread rather than on
     * workerThread.
     */
    public void startAsync() {
        new Thread(new LibRegistrationTask(this)).start();
    }

    /**
     * Clears the flag, stops every listed download, quits the worker looper and unregisters the
     * receiver; nothing is sent to the handler.
     */
    public void cancelAll() {
        PrefStore.setUpdating(false);
        for (UpdateInfo info : this.updateList) {
            DownloadQueueManager.getInstance().stopDownload(info.downloadUrl);
        }
        stopThread();
        unregisterCopyReceiver();
    }

    public void stopThread() {
        if (this.workerThread != null) {
            this.workerThread.quit();
        }
    }

    /**
     * Copied or skipped entries fill two thirds of 100, and readyCount is added only once all
     * entries are done; for 3 entries all copied, readyCount 1 gives (3 + 1) * 200 / 9 = 88.
     */
    public int getProgress() {
        boolean phaseFinished;
        int count = this.updateList.size();
        int finished = this.copiedCount + this.skippedCount;
        if (isAllDone().booleanValue()) {
            phaseFinished = true;
        } else {
            phaseFinished = false;
        }
        if (phaseFinished) {
            finished += this.readyCount;
        }
        return ((finished * 2) * 100) / (count * 3);
    }

    /**
     * Nulls the field, so a second call does nothing.
     */
    void unregisterCopyReceiver() {
        if (this.copyReceiver != null) {
            this.context.unregisterReceiver(this.copyReceiver);
            this.copyReceiver = null;
        }
    }

    /**
     * Handles ACTION_CAN_COPY_LIB broadcasts, each carrying a library index and source and
     * destination paths. It copies the file, updates the counters, and answers with a copied
     * broadcast. When doneCount reaches totalCount, finishCopy decides whether to end the run or
     * continue with the next download.
     */
    public static class ServiceCopyLibReceiver extends BroadcastReceiver {
        final UpdateDtfileMgr manager;

        public ServiceCopyLibReceiver(UpdateDtfileMgr manager) {
            this.manager = manager;
        }

        /**
         * On an empty queue this removes the update directory, reports finished only if every copy
         * succeeded, and unregisters; otherwise it empties the extracted files and runs the next
         * download, unregistering only when that returns exactly STATUS_FAILED.
         */
        private void finishCopy() {
            if (FLAG_ABORTED == this.manager.stage) {
                this.manager.sendStatus(DownloadHandler.MSG_ERROR, DownloadError.ERR_S_UNKNOWN);
                this.manager.unregisterCopyReceiver();
                return;
            }
            if (this.manager.successCount == this.manager.totalCount) {
                this.manager.applyItem();
            }
            List<DownloadInfo> remainList = DownloadQueueManager.getInstance().getCompletedTasks();
            if (remainList.isEmpty()) {
                if (this.manager.updateDir != null && this.manager.updateDir.exists()) {
                    UpdateDtfileMgr.removeFileOrDir(this.manager, this.manager.updateDir);
                }
                if (this.manager.successCount == this.manager.totalCount) {
                    this.manager.sendStatus(DownloadHandler.MSG_FINISHED, null);
                } else {
                    this.manager.sendStatus(DownloadHandler.MSG_ERROR, DownloadError.ERR_S_UNKNOWN);
                }
                this.manager.unregisterCopyReceiver();
                return;
            }
            UpdateDtfileMgr.clearDir(this.manager, this.manager.updateDir);
            if (STATUS_FAILED == this.manager.runUpdate()) {
                this.manager.unregisterCopyReceiver();
            }
        }

        /**
         * Acknowledges the index to the dispatcher; the key strings equal RECEIVER_KEY,
         * ACTION_COPYED_LIB and INDEX_KEY.
         */
        private void sendResultBroadcast(@NonNull Context context, int index) {
            Intent libIntent = new Intent("com.sollatec.gamebox.dispatcher");
            Bundle libBundle = new Bundle();
            libBundle.putString("update lib receiver key", "service copyed lib");
            libBundle.putInt("DISP_ID", 0);
            libBundle.putInt("index of update lib", index);
            libIntent.putExtras(libBundle);
            context.sendBroadcast(libIntent);
        }

        private void copyLibFromIntent(@NonNull Context context, @NonNull Intent intent) {
            // An intent without an index is ignored and not counted.
            int index = intent.getIntExtra("index of update lib", -1);
            if (-1 != index) {
                MainLibHelper.getInstance().canReplaceLibrary(index);
                // A copyFile result of 0 counts as a success; doneCount rises either way, so a
                // failed copy still completes the phase.
                if (UpdateUtils.copyFile(context, intent.getStringExtra("key lib src file"), intent.getStringExtra("key lib dest file"), this.manager.presetAllow) == 0) {
                    this.manager.successCount++;
                }
                this.manager.doneCount++;
                MainLibHelper.getInstance().updated(index);
                sendResultBroadcast(context, index);
            }
        }

        @Override
        public void onReceive(@NonNull Context context, @NonNull Intent intent) {
            // Only the can-copy action does any work; all other actions are ignored.
            if (UpdateConstants.ACTION_CAN_COPY_LIB.equals(intent.getAction())) {
                copyLibFromIntent(context, intent);
                // Waits until every announced file has been handled; with totalCount 3, the third
                // handled broadcast triggers finishCopy.
                if (this.manager.doneCount != this.manager.totalCount) {
                    return;
                }
                finishCopy();
            }
        }
    }
}

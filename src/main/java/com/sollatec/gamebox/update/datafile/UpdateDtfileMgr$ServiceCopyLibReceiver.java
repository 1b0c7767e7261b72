package com.sollatec.gamebox.update.datafile;

import a.b.a.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadInfo;
import com.sollatec.gamebox.download.DownloadQueueManager;
import com.sollatec.gamebox.main.MainLibHelper;
import com.sollatec.gamebox.update.UpdateConstants;
import com.sollatec.gamebox.update.UpdateUtils;

import java.util.List;

public class UpdateDtfileMgr$ServiceCopyLibReceiver extends BroadcastReceiver {
    final UpdateDtfileMgr manager;

    public UpdateDtfileMgr$ServiceCopyLibReceiver(UpdateDtfileMgr manager) {
        this.manager = manager;
    }

    private void finishCopy() {
        if (17 == this.manager.stage) {
            this.manager.sendStatus(8020, DownloadError.ERR_S_UNKNOWN);
            this.manager.unregisterCopyReceiver();
            return;
        }
        if (this.manager.successCount == this.manager.totalCount) {
            UpdateDtfileMgr updateDtfileMgr = this.manager;
            updateDtfileMgr.applyItem();
        }
        List<DownloadInfo> remainList = DownloadQueueManager.getInstance().getCompletedTasks();
        if (remainList.isEmpty()) {
            if (this.manager.updateDir != null && this.manager.updateDir.exists()) {
                UpdateDtfileMgr.removeFileOrDir(this.manager, this.manager.updateDir);
            }
            if (this.manager.successCount == this.manager.totalCount) {
                this.manager.sendStatus(8004, null);
            }
            this.manager.unregisterCopyReceiver();
            return;
        }
        UpdateDtfileMgr.clearDir(this.manager, this.manager.updateDir);
        if (1 == this.manager.runUpdate()) {
            this.manager.unregisterCopyReceiver();
        }
    }

    private void sendResultBroadcast(@c Context context, int index) {
        Intent libIntent = new Intent("com.sollatec.gamebox.dispatcher");
        Bundle libBundle = new Bundle();
        libBundle.putString("update lib receiver key", "service copyed lib");
        libBundle.putInt("DISP_ID", 0);
        libBundle.putInt("index of update lib", index);
        libIntent.putExtras(libBundle);
        context.sendBroadcast(libIntent);
    }

    private void copyLibFromIntent(@c Context context, @c Intent intent) {
        int index = intent.getIntExtra("index of update lib", -1);
        if (-1 != index) {
            MainLibHelper.getInstance().canReplaceLibrary(index);
            if (UpdateUtils.copyFile(context, intent.getStringExtra("key lib src file"), intent.getStringExtra("key lib dest file"), this.manager.presetAllow) == 0) {
                UpdateDtfileMgr updateDtfileMgr = this.manager;
                updateDtfileMgr.successCount++;
            }
            UpdateDtfileMgr updateDtfileMgr2 = this.manager;
            updateDtfileMgr2.doneCount++;
            MainLibHelper.getInstance().updated(index);
            sendResultBroadcast(context, index);
        }
    }

    @Override
    public void onReceive(@c Context context, @c Intent intent) {
        if (UpdateConstants.ACTION_CAN_COPY_LIB.equals(intent.getAction())) {
            copyLibFromIntent(context, intent);
            if (this.manager.doneCount != this.manager.totalCount) {
                return;
            }
            finishCopy();
        }
    }
}

package com.sollatec.gamebox.uploadcenter;

import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.basereceiver.ReceiverStage;
import com.sollatec.gamebox.thread.ThreadManager;

/**
 * On a date or time change, uploads the packed files left from earlier runs and, once the stored
 * records pass the size limit, packs and uploads them too. The work runs on its own thread.
 */
public class UploadCenterReceiver extends ReceiverStage {

    @Override
    public boolean handle(final Context context, Intent intent) {
        ThreadManager.newThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UpLoadManager manager = new UpLoadManager(context);
                    if (manager.hasPendingFiles()) {
                        manager.uploadExisting();
                    }
                    if (manager.isOverLimit()) {
                        manager.uploadPending();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return true;
    }
}

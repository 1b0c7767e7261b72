package com.sollatec.gamebox.update;

import android.os.Message;

import android.support.annotation.NonNull;

import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.util.PrefStore;

class UpdateResultHandler extends DownloadHandler {
    final UpdateManager2 manager;

    UpdateResultHandler(UpdateManager2 updateManager) {
        this.manager = updateManager;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 8004:
                PrefStore.setUpdating(false);
                this.manager.onDownloadComplete();
                return;
            case 8002:
            case 8005:
            case 8020:
                PrefStore.setUpdating(false);
                return;
            case 8021:
                PrefStore.setUpdating(false);
                return;
            default:
                return;
        }
    }
}

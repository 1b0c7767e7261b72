/*
 * Clears the updating flag on finished, progress, paused and error messages; only a finished
 * download also calls onDownloadComplete. Any other message leaves the flag as it is.
 */
package com.sollatec.gamebox.update;

import android.os.Message;

import android.support.annotation.NonNull;

import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.util.PrefStore;

class UpdateResultHandler extends DownloadHandler {
    final UpdateManager manager;

    UpdateResultHandler(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_FINISHED:
                PrefStore.setUpdating(false);
                this.manager.onDownloadComplete();
                return;
            case MSG_PROGRESS:
            case MSG_PAUSED:
            case MSG_ERROR:
                PrefStore.setUpdating(false);
                return;
            case MSG_ERROR_DETAIL:
                PrefStore.setUpdating(false);
                return;
            default:
                return;
        }
    }
}

/*
 * Clears the stored updating flag through PrefStore when a download reports MSG_FINISHED or
 * MSG_ERROR, and ignores every other message code.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.os.Message;

import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.util.PrefStore;

class UpdateMsgHandler extends DownloadHandler {
    final UpdateManager owner;

    UpdateMsgHandler(UpdateManager parentManager) {
        this.owner = parentManager;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_FINISHED:
                PrefStore.setUpdating(false);
                break;
            case MSG_ERROR:
                PrefStore.setUpdating(false);
                break;
            default:
                break;
        }
    }
}

/*
 * Receives download messages for an UpdateManager and takes no action on any of them.
 */
package com.sollatec.gamebox.update;

import android.os.Message;

import android.support.annotation.NonNull;

import com.sollatec.gamebox.download.DownloadHandler;

class UpdateMessageHandler extends DownloadHandler {
    final UpdateManager manager;

    UpdateMessageHandler(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
        }
    }
}

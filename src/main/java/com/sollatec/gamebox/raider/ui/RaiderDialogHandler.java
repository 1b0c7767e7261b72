/*
 * Handler bound to the looper of the thread that creates it. A message whose what is 4 goes to
 * updateList on the owning RaiderDialogContentView, and all other codes are dropped.
 */
package com.sollatec.gamebox.raider.ui;

import android.os.Handler;
import android.os.Message;

class RaiderDialogHandler extends Handler {

    final RaiderDialogContentView dialogView;

    RaiderDialogHandler(RaiderDialogContentView owner) {
        dialogView = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 4:
                // The whole Message is passed on, so its payload is read inside updateList.
                dialogView.updateList(msg);
                break;
            default:
                break;
        }
    }
}

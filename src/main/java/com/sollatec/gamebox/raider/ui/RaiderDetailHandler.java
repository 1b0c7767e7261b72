package com.sollatec.gamebox.raider.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Built without a Looper, so it handles messages on the thread that created it. It touches views,
 * so that thread must be the UI thread.
 */
class RaiderDetailHandler extends Handler {

    final RaiderDetailActivity activity;

    RaiderDetailHandler(RaiderDetailActivity owner) {
        activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // Codes -8 and -2 are handled the same way. Other codes are ignored.
            case -8:
            case -2:
                this.activity.webView.setVisibility(View.GONE);
                this.activity.errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}

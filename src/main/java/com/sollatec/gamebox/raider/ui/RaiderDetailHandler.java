package com.sollatec.gamebox.raider.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebViewClient;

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

            // A timeout and a failed host lookup are handled the same way. Other codes are ignored.
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                this.activity.webView.setVisibility(View.GONE);
                this.activity.errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}

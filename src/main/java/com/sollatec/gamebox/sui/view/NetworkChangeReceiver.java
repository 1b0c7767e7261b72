package com.sollatec.gamebox.sui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Switches the web view's cache mode whenever connectivity changes.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    final SuiWebView webView;

    NetworkChangeReceiver(SuiWebView webView2) {
        this.webView = webView2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            Log.d("mark", "网络状态已经改变");
            NetworkInfo info = ((ConnectivityManager) this.webView.getContext().getSystemService("connectivity")).getActiveNetworkInfo();
            // No active or no available network: mode 1 lets pages load from cache even when
            // stale.
            if (info == null || !info.isAvailable()) {
                Log.d("mark", "没有可用网络");
                this.webView.settings.setCacheMode(1);
                return;
            }
            Log.d("mark", "当前网络名称：" + info.getTypeName());
            // Mode -1 restores the default cache behaviour once a network is up.
            this.webView.settings.setCacheMode(-1);
        }
    }
}

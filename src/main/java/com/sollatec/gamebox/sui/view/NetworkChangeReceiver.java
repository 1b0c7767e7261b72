/*
 * Receives connectivity broadcasts and sets the owning SuiWebView's cache mode to match. With no
 * active or no available network, pages come from the cache when it has them; otherwise the
 * WebView's default cache rules apply. Broadcasts with any other action are ignored.
 */
package com.sollatec.gamebox.sui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.WebSettings;

class NetworkChangeReceiver extends BroadcastReceiver {

    final SuiWebView webView;

    NetworkChangeReceiver(SuiWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Log.d("mark", "网络状态已经改变");
            NetworkInfo info = ((ConnectivityManager) this.webView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active or no available network: pages load from cache even when stale.
            if (info == null || !info.isAvailable()) {
                Log.d("mark", "没有可用网络");
                this.webView.settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                return;
            }
            Log.d("mark", "当前网络名称：" + info.getTypeName());
            // A usable network of any type restores the default mode, which undoes the cache-first
            // setting made during an earlier outage.
            this.webView.settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }
}

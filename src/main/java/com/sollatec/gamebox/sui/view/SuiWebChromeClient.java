/*
 * Mirrors page-load progress into the owning SuiWebView. Each progress value goes first to the
 * optional listener and then drives the view's progress bar, which is hidden at 100 and shown and
 * updated below that. Title events pass straight to the default handler.
 */
package com.sollatec.gamebox.sui.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SuiWebChromeClient extends WebChromeClient {

    final SuiWebView webView;

    public SuiWebChromeClient(SuiWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (this.webView.listener != null) {
            this.webView.listener.onProgressChanged(view, progress);
        }
        if (progress >= 100) {
            this.webView.progressBar.setVisibility(View.GONE);
        } else {
            // A new load after a finished one starts with the bar GONE, so the bar is made visible
            // again before its value is set.
            if (this.webView.progressBar.getVisibility() == View.GONE) {
                this.webView.progressBar.setVisibility(View.VISIBLE);
            }
            this.webView.progressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}

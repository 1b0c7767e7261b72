/*
 * Page lifecycle hooks for a SuiWebView. Start, finish and error events go first to the optional
 * listener and then update shared state on the owning view. A page start clears the view's enabled
 * flag and a finish sets it again and lets network images load, so the flag stays false for the
 * whole load. Load errors are also posted to the view's handler when one is set. The auth, SSL,
 * redirect and URL-override hooks only defer to the WebViewClient defaults.
 */
package com.sollatec.gamebox.sui.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollatec.gamebox.timer.TimerLog;

class SuiWebViewClient extends WebViewClient {

    final SuiWebView webView;

    SuiWebViewClient(SuiWebView webView) {
        this.webView = webView;
    }

    /**
     * Pages whose URL starts with the tool prefix get zoom controls turned off and all other URLs
     * get them on; both cases use the NORMAL layout algorithm, and a null URL changes nothing.
     */
    private void applyPageSettings(WebView view, String url) {
        TimerLog.debug("dev", "shouldOverrideUrlLoading:%s", new Object[]{"" + url});
        if (url != null) {
            if (url.startsWith("http://pages.example/tool/")) {
                view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                view.getSettings().setBuiltInZoomControls(false);
            } else {
                view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                view.getSettings().setBuiltInZoomControls(true);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (this.webView.listener != null) {
            this.webView.listener.onPageFinished(view, url);
        }
        this.webView.enabled = true;
        this.webView.settings.setBlockNetworkImage(false);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.webView.listener != null) {
            this.webView.listener.onPageStarted(view, url, favicon);
        }
        this.webView.enabled = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (this.webView.listener != null) {
            this.webView.listener.onReceivedError(view, errorCode, description, failingUrl);
        }
        if (this.webView.handler != null) {
            // The error code itself becomes the message's what field, so the handler branches on
            // WebViewClient error constants such as ERROR_HOST_LOOKUP.
            this.webView.handler.sendEmptyMessage(errorCode);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default returns false, which lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}

/*
 * Callbacks for WebView load events: SuiWebChromeClient forwards progress, and SuiWebViewClient
 * forwards start, finish and error events.
 */
package com.sollatec.gamebox.sui.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * WebView的事件侦听器
 */
public interface WebViewListener {
	public void onProgressChanged(WebView view, int newProgress);
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	public void onPageFinished(WebView view, String url);
	public void onPageStarted(WebView view, String url, Bitmap favicon);
}

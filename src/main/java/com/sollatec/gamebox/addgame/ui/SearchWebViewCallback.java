/*
 * Keeps SearchWebAcitvity's toolbar in step with the web view, and every event refreshes the
 * back/forward buttons. Page starts and late progress enable collect and recommend on ordinary
 * pages and disable them on results pages. When a page's title is already stored, the collected
 * icon is shown. On ordinary pages this class can also schedule the hint fade-in through
 * FadeInRunnable.
 */
package com.sollatec.gamebox.addgame.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.view.WebViewListener;
import com.sollatec.gamebox.util.PrefStore;

class SearchWebViewCallback implements WebViewListener {

	final SearchWebAcitvity webActivity;

	SearchWebViewCallback(SearchWebAcitvity searchWebAcitvity) {
		this.webActivity = searchWebAcitvity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		webActivity.updateNavButtons();
		// Only progress above 80 runs these checks, so earlier progress on a page leaves the
		// buttons as onPageStarted set them.
		if (progress > 80) {
			String originalUrl = view.getUrl();
			boolean isBaidusPage = originalUrl != null ? webActivity.baiduUrlPattern.matcher(originalUrl).matches() : false;

			if (originalUrl != null && !isBaidusPage) {// 当前页面不是百度搜索页
				webActivity.mRecommendButton_search_webView.setEnabled(true);
				webActivity.mCollectButton_search_webView.setEnabled(true);
				String title = webActivity.mWebView.getTitle();
				// A page with no title is looked up by its URL, as collectCurrentPage stores it.
				title = title == null ? webActivity.mWebView.getUrl() : title;
				if (webActivity.mGameCollectionStore.containsTitle(title)) {// 当前页面已收藏
					webActivity.mCollectButton_search_webView.setImageResource(R.drawable.collected_button_selector);
				}
			} else {// 百度搜索页
				// Results pages reset the icon to uncollected and hide the hint view.
				webActivity.mCollectButton_search_webView.setImageResource(R.drawable.collect_button_selector);
				webActivity.mRecommendButton_search_webView.setEnabled(false);
				webActivity.mCollectButton_search_webView.setEnabled(false);
				webActivity.findViewById(R.id.search_webview_description).setVisibility(View.GONE);
			}

			// Checked with the button state just set. Each progress step above 80 may post another
			// FadeInRunnable, and each one rechecks the preference when it runs.
			if (originalUrl != null && !isBaidusPage && PrefStore.isShowHel(webActivity.appContext) && webActivity.mCollectButton_search_webView.isEnabled()) {
				new Handler().postDelayed(new FadeInRunnable(this), 500);
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		webActivity.updateNavButtons();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		webActivity.updateNavButtons();
		String title = webActivity.mWebView.getTitle();
		// A page with no title is looked up by its URL, as collectCurrentPage stores it.
		title = title == null ? webActivity.mWebView.getUrl() : title;
		// This only sets the collected icon; resetting it is left to results pages and
		// collectCurrentPage.
		if (webActivity.mGameCollectionStore.containsTitle(title)) {// 当前页面已收藏
			webActivity.mCollectButton_search_webView.setImageResource(R.drawable.collected_button_selector);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The button logic below runs only when the previous URL was not a results page. For
		// example, going from results to an article leaves the buttons disabled until progress
		// passes 80, while going from an article to results disables them here.
		webActivity.updateNavButtons();
		/* 判断同样的百度页面不响应控件 */
		if (!webActivity.baiduUrlPattern.matcher(webActivity.lastPageUrl).matches()) {
			/* 跳转至百度搜索界面，禁用收藏、推荐，恢复收藏图标 */
			if (webActivity.baiduUrlPattern.matcher(url).matches()) {
				webActivity.mCollectButton_search_webView.setImageResource(R.drawable.collect_button_selector);
				webActivity.mRecommendButton_search_webView.setEnabled(false);
				webActivity.mCollectButton_search_webView.setEnabled(false);
				webActivity.findViewById(R.id.search_webview_description).setVisibility(View.GONE);
			} else {// 打开其他界面
				webActivity.mRecommendButton_search_webView.setEnabled(true);
				webActivity.mCollectButton_search_webView.setEnabled(true);
				String title = webActivity.mWebView.getTitle();
				// A page with no title is looked up by its URL, as collectCurrentPage stores it.
				title = title == null ? webActivity.mWebView.getUrl() : title;
				if (webActivity.mGameCollectionStore.containsTitle(title)) {// 当前页面已收藏
					webActivity.mCollectButton_search_webView.setImageResource(R.drawable.collected_button_selector);
				}
			}
		}
		// Recorded last, so the next onPageStarted compares against this page.
		webActivity.lastPageUrl = url;
	}

}

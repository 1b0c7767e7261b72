/*
 * Fades in the page hint view over 800 ms when the PrefStore flag allows it and the recommend
 * button is enabled, schedules the fade-out 7 seconds later, then calls clearShowHel.
 */
package com.sollatec.gamebox.addgame.ui;

import android.os.Handler;
import android.view.animation.AlphaAnimation;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.util.PrefStore;

class FadeInRunnable implements Runnable {

	final SearchWebViewCallback callback;

	FadeInRunnable(SearchWebViewCallback searchWebViewCallback) {
		this.callback = searchWebViewCallback;
	}

	@Override
	public void run() {
		// Both conditions are read again here because this runs 500 ms after it was posted, and
		// the page may have changed in that time.
		if (PrefStore.isShowHel(callback.webActivity.appContext) && callback.webActivity.mRecommendButton_search_webView.isEnabled()) {
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			// setFillAfter keeps the view fully opaque after the run, until FadeOutRunnable starts
			// its own animation.
			fadeIn.setFillAfter(true);
			fadeIn.setDuration(800);
			fadeIn.setAnimationListener(new FadeInAnimationListener(this));
			callback.webActivity.findViewById(R.id.search_webview_description).startAnimation(fadeIn);
			new Handler().postDelayed(new FadeOutRunnable(this), 7000);
			PrefStore.clearShowHel(callback.webActivity.appContext);
		}
	}

}

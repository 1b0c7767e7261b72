/*
 * Keeps the page hint view visible while its fade-in runs and after it ends.
 */
package com.sollatec.gamebox.addgame.ui;

import android.view.View;
import android.view.animation.Animation;

import com.sollatec.gamebox.R;

class FadeInAnimationListener implements Animation.AnimationListener {

	final FadeInRunnable fadeInTask;

	FadeInAnimationListener(FadeInRunnable fadeInRunnable) {
		this.fadeInTask = fadeInRunnable;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fadeInTask.callback.webActivity.findViewById(R.id.search_webview_description).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		// The view is made visible at the start because SearchWebViewCallback may have set it
		// GONE, and a gone view shows no animation.
		fadeInTask.callback.webActivity.findViewById(R.id.search_webview_description).setVisibility(View.VISIBLE);
	}

}

/*
 * Posted by FadeInRunnable 7000 ms after a fade-in starts; fades the hint from opaque to clear
 * over 800 ms and leaves hiding it to FadeOutAnimationListener.
 */
package com.sollatec.gamebox.addgame.ui;

import android.view.animation.AlphaAnimation;

import com.sollatec.gamebox.R;

class FadeOutRunnable implements Runnable {
	final FadeInRunnable fadeInTask;

	FadeOutRunnable(FadeInRunnable fadeInRunnable) {
		this.fadeInTask = fadeInRunnable;
	}

	@Override
	public void run() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(800);
		fadeOut.setAnimationListener(new FadeOutAnimationListener(this));
		fadeInTask.callback.webActivity.findViewById(R.id.search_webview_description).startAnimation(fadeOut);
	}

}

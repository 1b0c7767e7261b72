/*
 * Hides the hint view once its fade-out has finished.
 */
package com.sollatec.gamebox.addgame.ui;

import android.view.View;
import android.view.animation.Animation;

import com.sollatec.gamebox.R;

class FadeOutAnimationListener implements Animation.AnimationListener {

	final FadeOutRunnable fadeOutTask;

	FadeOutAnimationListener(FadeOutRunnable fadeOutRunnable) {
		this.fadeOutTask = fadeOutRunnable;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The fade-out does not fill after, so without INVISIBLE the view would jump back to full
		// opacity when the animation ends.
		fadeOutTask.fadeInTask.callback.webActivity.findViewById(R.id.search_webview_description).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}

/*
 * Per-frame listener that copies the animator's current value into its RectAnimator's progress
 * field and logs it.
 */
package com.sollatec.gamebox.iconmanagement.activity;

import android.animation.ValueAnimator;
import android.util.Log;

class RectAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
	
	final RectAnimator owner;
	
	RectAnimatorUpdater(RectAnimator owner) {
		this.owner = owner;
	}
	
	@Override
    public void onAnimationUpdate(ValueAnimator animation) {
		owner.progress = (Float) animation.getAnimatedValue();
		Log.i("update", ((Float)owner.progress).toString());
    }
}

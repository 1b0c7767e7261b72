/*
 * Translate animation along x only, measured in multiples of the view's own width: begin -1 starts
 * one full width to the left and end 0 finishes in place. The override only delegates.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class HorizontalSlideAnimation extends TranslateAnimation {

	public HorizontalSlideAnimation(float begin, float end) {
		super(Animation.RELATIVE_TO_SELF, begin, Animation.RELATIVE_TO_SELF,
				end, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0);
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		super.applyTransformation(interpolatedTime, transformation);
	}

}

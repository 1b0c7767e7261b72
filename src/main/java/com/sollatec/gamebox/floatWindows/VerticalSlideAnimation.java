/*
 * Translate animation along y only, in multiples of the view's own height; ControlPanel passes
 * begin -1 or 1 to slide in from above or below.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class VerticalSlideAnimation extends TranslateAnimation{
	
	public VerticalSlideAnimation(float begin, float end){
		super(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, begin, Animation.RELATIVE_TO_SELF, end);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation){
		super.applyTransformation(interpolatedTime, transformation);
	}

}

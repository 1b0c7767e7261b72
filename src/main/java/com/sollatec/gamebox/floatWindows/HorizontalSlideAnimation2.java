/*
 * Slides a view sideways by a TranslateAnimation whose applyTransformation only calls the parent,
 * so it behaves exactly like one. Example: begin 0 and end −1 move the view left by its own width.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

class HorizontalSlideAnimation2 extends TranslateAnimation {
    final FloatIcon icon;

    public HorizontalSlideAnimation2(FloatIcon floaticon, float begin, float end) {
        // begin and end are fractions of the view's width, and y stays fixed.
        super(Animation.RELATIVE_TO_SELF, begin, Animation.RELATIVE_TO_SELF, end, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        icon = floaticon;
    }

    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
    }
}

package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

class VerticalSlideAnimation2 extends TranslateAnimation {
    final FloatIcon icon;

    public VerticalSlideAnimation2(FloatIcon floaticon, float begin, float end) {
        // begin and end are fractions of the view's height, and x stays fixed. Example: 0 to -1 moves
        // the view up by its own height.
        super(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, begin, Animation.RELATIVE_TO_SELF, end);
        icon = floaticon;
    }

    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
    }
}

package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

class HorizontalSlideAnimation2 extends TranslateAnimation {
    final FloatIcon icon;

    public HorizontalSlideAnimation2(FloatIcon floaticon, float f, float f1) {
        // f and f1 are fractions of the view's width, and y stays fixed.
        super(Animation.RELATIVE_TO_SELF, f, Animation.RELATIVE_TO_SELF, f1, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        icon = floaticon;
    }

    protected void applyTransformation(float f, Transformation transformation) {
        super.applyTransformation(f, transformation);
    }
}

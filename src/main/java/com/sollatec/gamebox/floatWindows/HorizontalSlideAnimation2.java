package com.sollatec.gamebox.floatWindows;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

class HorizontalSlideAnimation2 extends TranslateAnimation {
    final FloatIcon icon;

    public HorizontalSlideAnimation2(FloatIcon floaticon, float f, float f1) {
        // Type 1 is RELATIVE_TO_SELF, so f and f1 are fractions of the view's width and y stays
        // fixed.
        super(1, f, 1, f1, 1, 0.0F, 1, 0.0F);
        icon = floaticon;
    }

    protected void applyTransformation(float f, Transformation transformation) {
        super.applyTransformation(f, transformation);
    }
}

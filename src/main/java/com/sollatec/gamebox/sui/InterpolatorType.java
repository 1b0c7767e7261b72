/*
 * Maps each enum constant to one Android Interpolator, so callers such as
 * KeyframeAnimation.setInterpolator can pick a timing curve by constant.
 */
package com.sollatec.gamebox.sui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public enum InterpolatorType {

    Interpolator_Acc_Dec(new AccelerateDecelerateInterpolator()),
    Interpolator_Acc(new AccelerateInterpolator()),
    Interpolator_Ant(new AnticipateInterpolator()),
    Interpolator_Ant_Over(new AnticipateOvershootInterpolator()),
    Interpolator_Bounce(new BounceInterpolator()),
    Interpolator_Dec(new DecelerateInterpolator()),
    Interpolator_Over(new LinearInterpolator());

    /**
     * Each constant builds this once when the enum loads, so every animation given the same
     * constant shares one interpolator instance. It is package-private so KeyframeAnimation can
     * read it.
     */
    final Interpolator interpolator;

    private InterpolatorType(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}

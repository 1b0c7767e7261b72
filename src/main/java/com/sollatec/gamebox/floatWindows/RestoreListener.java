/*
 * Listens to an animation and, when it ends, restores the icon and then flips it.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;

class RestoreListener implements Animation.AnimationListener {
    final /* synthetic */ FloatIcon icon;

    RestoreListener(FloatIcon floatIcon) {
        this.icon = floatIcon;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        float[] values = new float[9];
        this.icon.container.getMatrix().getValues(values);
        // restoreIcon runs before flipIcon.
        this.icon.restoreIcon();
        this.icon.flipIcon();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        float[] values = new float[9];
        this.icon.container.getMatrix().getValues(values);
    }
}

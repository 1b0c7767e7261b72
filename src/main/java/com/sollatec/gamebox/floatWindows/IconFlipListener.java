/*
 * When the listened animation ends, starts a 1 ms Y rotation from 180 to 0 degrees on the icon's
 * container, pivoting at the icon's centre. That rotation is built once and kept in
 * icon.spareAnim.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;

import com.sollatec.gamebox.sui.KeyframeAnimation;

class IconFlipListener
  implements Animation.AnimationListener {
    final FloatIcon icon;

    IconFlipListener(FloatIcon floaticon) {
        super();
        icon = floaticon;
    }

    public void onAnimationEnd(Animation animation) {
        if(icon.spareAnim == null) {
            icon.spareAnim = (new KeyframeAnimation()).setPivot(icon.getWidth() / 2, icon.getHeight() / 2).setYDegrees(180F, 0.0F);
            icon.spareAnim.setDuration(1L);
        }
        icon.container.startAnimation(icon.spareAnim);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

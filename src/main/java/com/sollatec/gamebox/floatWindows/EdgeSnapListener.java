/*
 * Listens to the icon's edge animation. It marks the icon hidden when the animation starts. When
 * it ends, it saves the icon's computed position, keeps it hidden and turns touch handling back
 * on.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;

class EdgeSnapListener
  implements Animation.AnimationListener {
    final FloatIcon icon;

    EdgeSnapListener(FloatIcon floaticon) {
        super();
        icon = floaticon;
    }

    public void onAnimationEnd(Animation animation) {
        int ai[] = icon.computePosition(icon.layoutParams.x, icon.layoutParams.y);
        icon.savePosition(ai[0], ai[1]);
        icon.hidden = true;
        icon.touchDisabled = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        icon.hidden = true;
    }
}

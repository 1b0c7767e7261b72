/*
 * Listens to an animation and, when it ends, moves the icon container from the icon view to the
 * panel view and starts the measure animation.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;

class RotateResetListener implements Animation.AnimationListener {
    final /* synthetic */ FloatIcon icon;

    RotateResetListener(FloatIcon floatIcon) {
        this.icon = floatIcon;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The panel view's tag must already hold a Boolean, and true means the swap was done. Only
        // the first end swaps views, and any error while swapping is ignored.
        if (!((Boolean) this.icon.panelView.getTag()).booleanValue()) {
            try {
                this.icon.container.removeView(this.icon.iconView);
                this.icon.container.addView(this.icon.panelView);
            } catch (Exception e) {
            }
        }
        this.icon.container.startAnimation(this.icon.getMeasureAnim());
        // Marking the tag true after the measure animation starts makes later ends skip the view
        // swap.
        this.icon.panelView.setTag(Boolean.valueOf(true));
        float[] values = new float[9];
        this.icon.container.getMatrix().getValues(values);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

/*
 * Ends an icon slide: it marks the icon shown and flips it 100 ms after the slide ends. With
 * keepHidden it also schedules a hide and a status-bar measurement.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.animation.Animation;

class SlideEndListener implements Animation.AnimationListener {
    final /* synthetic */ FloatIcon icon;
    private final /* synthetic */ boolean keepHidden;

    SlideEndListener(FloatIcon floatIcon, boolean keepHidden) {
        this.icon = floatIcon;
        this.keepHidden = keepHidden;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With keepHidden, a hide is scheduled 3000 ms later. Any queued status-bar measurement is
        // removed before a new one is sent, so only one stays pending.
        if (this.keepHidden) {
            this.icon.scheduleHide(3000);
            this.icon.handler.removeMessages(FloatIcon.MSG_MEASURE_STATUS_BAR);
            this.icon.handler.sendMessage(this.icon.handler.obtainMessage(FloatIcon.MSG_MEASURE_STATUS_BAR));
        }
        // hidden is cleared at both the start and the end of the slide.
        this.icon.hidden = false;
        this.icon.handler.sendEmptyMessageDelayed(FloatIcon.MSG_FLIP_ICON, 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.icon.hidden = false;
    }
}

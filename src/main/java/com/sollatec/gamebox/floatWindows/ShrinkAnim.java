package com.sollatec.gamebox.floatWindows;

import android.view.View;

import com.sollatec.gamebox.sui.TimedAnimation;

class ShrinkAnim extends TimedAnimation {
    final /* synthetic */ FloatIcon icon;

    ShrinkAnim(FloatIcon floatIcon) {
        this.icon = floatIcon;
    }

    @Override
    protected void onReset() {
        // After a reset, the fade-out starts 500 ms later.
        this.icon.endAnim.postStart(500);
    }

    @Override
    public void onUpdate(long time) {
        // Progress is elapsed time over duration, capped at 1. For example, a duration of 200 with
        // time of 50 gives alpha 0.25.
        float alpha = (1.0f / this.duration) * time;
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        this.icon.hintView.setAlpha(alpha);
        // The hint becomes visible once alpha passes 0.1.
        if ((this.icon.hintView.getVisibility() != View.VISIBLE) && (alpha > 0.1)) {
            this.icon.hintView.setVisibility(View.VISIBLE);
        }
    }
}

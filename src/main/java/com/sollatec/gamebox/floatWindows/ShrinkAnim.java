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
    public void onUpdate(long j) {
        // Progress is elapsed time over duration, capped at 1. For example, a duration of 200 with
        // j of 50 gives alpha 0.25.
        float f = (1.0f / ((float) this.duration)) * ((float) j);
        if (f > 1.0f) {
            f = 1.0f;
        }
        this.icon.hintView.setAlpha(f);
        // The hint becomes visible once alpha passes 0.1.
        if ((this.icon.hintView.getVisibility() != View.VISIBLE) && ((double) f > 0.1)) {
            this.icon.hintView.setVisibility(View.VISIBLE);
        }
    }
}

package com.sollatec.gamebox.floatWindows;

import android.view.View;

import com.sollatec.gamebox.sui.TimedAnimation;

class FadeAnim extends TimedAnimation {
    final /* synthetic */ FloatIcon icon;

    FadeAnim(FloatIcon floatIcon) {
        this.icon = floatIcon;
    }

    @Override
    protected void onReset() {
        this.icon.hintView.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(long j) {
        // Alpha is 1 minus progress, floored at 0. For example, a duration of 1000 with j of 250
        // gives 0.75.
        float f = 1.0f - ((1.0f / ((float) this.duration)) * ((float) j));
        if (f < 0.0f) {
            f = 0.0f;
        }
        this.icon.hintView.setAlpha(f);
    }
}

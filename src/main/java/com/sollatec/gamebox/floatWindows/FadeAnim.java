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
    public void onUpdate(long time) {
        // Alpha is 1 minus progress, floored at 0. For example, a duration of 1000 with time of 250
        // gives 0.75.
        float alpha = 1.0f - ((1.0f / this.duration) * time);
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        this.icon.hintView.setAlpha(alpha);
    }
}

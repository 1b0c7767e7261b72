package com.sollatec.gamebox.floatWindows;

import android.view.KeyEvent;
import android.view.View;

class KeyBackListener implements View.OnKeyListener {
    final /* synthetic */ FloatIcon icon;

    KeyBackListener(FloatIcon floatIcon) {
        this.icon = floatIcon;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Any key, on both down and up events, plays the animation and is consumed.
        this.icon.playRotateAnim();
        return true;
    }
}

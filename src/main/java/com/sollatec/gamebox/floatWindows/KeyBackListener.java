package com.sollatec.gamebox.floatWindows;

import android.view.KeyEvent;
import android.view.View;

class KeyBackListener implements View.OnKeyListener {
    final /* synthetic */ FloatIcon icon;

    KeyBackListener(FloatIcon floatIcon) {
        this.icon = floatIcon;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // The back key plays the animation once, on key up, and is consumed; other keys pass through.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            this.icon.playRotateAnim();
        }
        return true;
    }
}

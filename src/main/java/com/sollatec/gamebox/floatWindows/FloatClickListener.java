/*
 * Click listener that NavFloatViewManager.showIcon attaches to the floating icon; it reads the
 * icon's idle and hidden state through the manager's floatIcon field.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.View;

class FloatClickListener implements View.OnClickListener {
    final /* synthetic */ NavFloatViewManager manager;

    FloatClickListener(NavFloatViewManager navFloatViewManager) {
        this.manager = navFloatViewManager;
    }

    @Override
    public void onClick(View view) {
        if (!this.manager.floatIcon.isIdle() && !this.manager.floatIcon.hidden) {
        }
    }
}

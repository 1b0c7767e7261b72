package com.sollatec.gamebox.floatWindows;

import android.view.View;

//添加图标点击回流动画
class IconClickListener implements View.OnClickListener {
    final /* synthetic */ FloatIcon icon;

    IconClickListener(FloatIcon floatIcon) {
        this.icon = floatIcon;
    }

    @Override
    public void onClick(View view) {
        // For example, menu opened at time t: a click at t+500 closes the menu and restores the
        // icon, while a click at t+900 or later plays the rotate animation.
        if (System.currentTimeMillis() - this.icon.menuOpenTime < 900) {
            this.icon.closeMenu();
            this.icon.restoreIcon();
        } else {
            this.icon.playRotateAnim();
        }
    }
}

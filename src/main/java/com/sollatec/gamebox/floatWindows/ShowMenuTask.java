/*
 * Refreshes the menu's subtitle with the current time and reposts itself every 1000 ms while the
 * menu is open.
 */
package com.sollatec.gamebox.floatWindows;

import java.util.Date;

//点击弹出菜单的时间更新
class ShowMenuTask implements Runnable {
    final /* synthetic */ FloatIcon icon;

    ShowMenuTask(FloatIcon floatIcon) {
        this.icon = floatIcon;
    }

    @Override
    public void run() {
        // The loop ends on the first run after menuOpen turns false or subText is null, because
        // nothing is reposted.
        if (this.icon.menuOpen && this.icon.subText != null) {
            this.icon.subText.setText(this.icon.timeFormat.format(new Date()));
            this.icon.handler.postDelayed(this.icon.showMenuTask, 1000);
        }
    }
}

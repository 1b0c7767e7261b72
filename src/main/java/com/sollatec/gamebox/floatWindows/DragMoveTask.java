/*
 * Closes the icon's menu, restores the icon, then applies the layout params captured at
 * construction, in that order.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.WindowManager;

class DragMoveTask implements Runnable {
    final /* synthetic */ FloatIcon icon;
    private final /* synthetic */ WindowManager.LayoutParams layout;

    DragMoveTask(FloatIcon floatIcon, WindowManager.LayoutParams layoutParams) {
        this.icon = floatIcon;
        this.layout = layoutParams;
    }

    @Override
    public void run() {
        // While the icon is flinging, the run does nothing at all.
        if (!this.icon.flinging) {
            this.icon.closeMenu();
            this.icon.restoreIcon();
            this.icon.applyLayoutParams(this.layout);
        }
    }
}

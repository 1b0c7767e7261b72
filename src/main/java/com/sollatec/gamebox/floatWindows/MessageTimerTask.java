/*
 * Each run sends MSG_AUTO_HIDE to the icon's handler, so the hide work happens on that handler's
 * looper thread.
 */
package com.sollatec.gamebox.floatWindows;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
    final FloatIcon icon;

    MessageTimerTask(FloatIcon floaticon) {
        super();
        icon = floaticon;
    }

    public void run() {
        icon.handler.sendEmptyMessage(FloatIcon.MSG_AUTO_HIDE);
    }
}

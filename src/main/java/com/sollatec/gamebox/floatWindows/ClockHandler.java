package com.sollatec.gamebox.floatWindows;

import android.os.Handler;
import android.os.Message;

class ClockHandler extends Handler {
    final ControlPanel panel;

    ClockHandler(ControlPanel controlPanel) {
        this.panel = controlPanel;
    }

    @Override
    public void handleMessage(Message message) {
        // Message 1 redraws the clock and queues itself again every 5000 ms while the panel is in a
        // window, so a removed panel's loop ends with its next tick.
        switch (message.what) {
        case ControlPanel.MSG_TICK:
            // 每5秒更新一次显示时间
            long currentTimeMillis = System.currentTimeMillis();
            this.panel.clockView.setText(this.panel.timeFormat.format(
                    Long.valueOf(currentTimeMillis)));
            if (this.panel.getWindowToken() != null) {
                sendMessageDelayed(
                        obtainMessage(ControlPanel.MSG_TICK),
                        5000L);
            }
            break;
        default:
        }
    }
}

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
        // Message 1 redraws the clock and queues itself again every 5000 ms. Removing message 1 is
        // the only way to stop the loop.
        switch (message.what) {
        case ControlPanel.MSG_TICK:
            // 每5秒更新一次显示时间
            long currentTimeMillis = System.currentTimeMillis();
            this.panel.clockView.setText(this.panel.timeFormat.format(
                    Long.valueOf(currentTimeMillis)));
            sendMessageDelayed(
                    obtainMessage(ControlPanel.MSG_TICK),
                    5000L);
            break;
        default:
        }
    }
}

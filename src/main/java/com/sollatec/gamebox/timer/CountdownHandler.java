/*
 * Updates a timer item's countdown text on each handler message. It reschedules itself until the
 * ring time passes, and ticking stops once the view is detached or stopped.
 */
package com.sollatec.gamebox.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.sollatec.gamebox.util.FormatUtils;

final class CountdownHandler extends Handler {
    final SameTimerItemView view;

    CountdownHandler(SameTimerItemView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view.attached && !view.stopped) {
            long left = view.ringSystemTime - SystemClock.elapsedRealtime();
            // Uses elapsedRealtime, so the countdown ignores wall-clock changes; once the
            // remainder goes negative, the item turns red and no further tick is scheduled.
            if (left < 0) {
                view.statusView.setText("到点啦");
                view.statusView.setTextColor(0xffff0000);
                view.nameView.setTextColor(0xffff0000);
            } else {
                TimerLog.error(view.tag, "update time------------------------", new Object[0]);
                view.statusView.setText(FormatUtils.formatClock(left));
                view.scheduleTick();
            }
        }
    }
}

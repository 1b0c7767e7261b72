/*
 * Runnable that reports one raider, identified by its summary, through
 * RaiderNavigator.reportUpload using the owning dialog view's context. It then logs that summary.
 * Both the raider and the view are fixed at construction, so the task can be posted now and run
 * later.
 */
package com.sollatec.gamebox.raider.ui;

import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;
import com.sollatec.gamebox.timer.TimerLog;

class RaiderReadCountTask implements Runnable {
    private final GameInfo raider;
    private final RaiderDialogContentView dialogView;

    RaiderReadCountTask(RaiderDialogContentView owner, GameInfo raider) {
        super();
        this.dialogView = owner;
        this.raider = raider;
    }

    @Override
    public void run() {
        RaiderNavigator.reportUpload(dialogView.getContext(), raider.getSummary());
        // The log uses the same summary that was just reported.
        TimerLog.error("RaiderDialogContentView", "collectEventRaiderReadCounts,raider id==%s", raider.getSummary());
    }

}

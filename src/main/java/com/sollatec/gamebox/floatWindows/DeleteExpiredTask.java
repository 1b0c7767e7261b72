/*
 * Calls TimerManager's expired-timer deletion for the package given to the constructor, as a
 * Runnable that can be started on a new thread.
 */
package com.sollatec.gamebox.floatWindows;

import com.sollatec.gamebox.timer.TimerManager;

class DeleteExpiredTask implements Runnable {
    private final /* synthetic */ String pkg;

    DeleteExpiredTask(NavFloatViewManager navFloatViewManager, String pkg) {
        this.pkg = pkg;
    }

    @Override
    public void run() {
        TimerManager.getInstance().deleteExpiredTimers(this.pkg);
    }
}

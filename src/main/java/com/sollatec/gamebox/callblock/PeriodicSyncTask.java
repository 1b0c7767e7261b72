/*
 * Timer task scheduled by ContactCache every 10 hours; each run starts a ContactLoader through
 * ThreadManager without checking the loading flag.
 */
package com.sollatec.gamebox.callblock;

import com.sollatec.gamebox.thread.ThreadManager;

import java.util.TimerTask;

class PeriodicSyncTask extends TimerTask {
    final ContactCache  owner;

    PeriodicSyncTask(ContactCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ThreadManager.newThread(new ContactLoader(this.owner)).start();
    }
}

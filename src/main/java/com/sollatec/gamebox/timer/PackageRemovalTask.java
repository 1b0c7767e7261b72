/*
 * Runnable that, when run, cancels the alarms and deletes the stored timers of one package name
 * through the shared TimerManager instance, using the given context.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;

class PackageRemovalTask implements Runnable {
    final PackageUninstallReceiver receiver;
    final String packageName;
    final Context context;
    PackageRemovalTask(PackageUninstallReceiver receiver, String packageName, Context context) {
        this.receiver = receiver;
        this.packageName = packageName;
        this.context = context;
    }
    @Override
    public void run() {
        TimerManager.getInstance().cancelAllTimers(packageName, context);
    }
}

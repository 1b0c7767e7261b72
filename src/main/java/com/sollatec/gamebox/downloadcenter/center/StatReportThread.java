/*
 * Runs one DownloadStatReporter.report call for a single app and stat type on its own thread, so
 * the network post happens off the caller's thread.
 */
package com.sollatec.gamebox.downloadcenter.center;

import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

class StatReportThread extends Thread {
    final ApkInfo info;
    final DownloadStatReporter owner;
    final StatType type;

    StatReportThread(DownloadStatReporter reporter, ApkInfo info, StatType type) {
        this.owner = reporter;
        this.info = info;
        this.type = type;
    }

    public void run() {
        this.owner.report(this.info, this.type);
    }
}

/*
 * Runs DownloadConfigFile.initFile for one app on a new thread, so creating the file happens off
 * the caller's thread.
 */
package com.sollatec.gamebox.downloadcenter.center.config;

import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

class ConfigWriteThread extends Thread {
    final ApkInfo info;
    final DownloadConfigFile owner;

    ConfigWriteThread(DownloadConfigFile owner, ApkInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void run() {
        this.owner.initFile(this.info);
    }
}

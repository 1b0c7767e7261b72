package com.sollatec.gamebox.downloadcenter.center;

import android.content.Intent;
import android.content.IntentFilter;

import com.sollatec.gamebox.main.MainApplication;

/**
 * Registers PackageReceiver so that installs and uninstalls reach the DownloadManager.
 */
class DownloadCenterCore {
    final DownloadManager packageListener;
    private PackageReceiver packageReceiver;

    DownloadCenterCore(DownloadManager manager) {
        this.packageListener = manager;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        this.packageReceiver = new PackageReceiver(this);
        MainApplication.getApplicationInstance().registerReceiver(this.packageReceiver, filter);
    }
}

/*
 * Passes package install and removal broadcasts to the core's packageListener, with the "package:"
 * prefix removed from the intent data string, so "package:a.b" becomes "a.b". Other actions are
 * ignored.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageReceiver extends BroadcastReceiver {
    final DownloadCenterCore host;

    PackageReceiver(DownloadCenterCore core) {
        this.host = core;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String uriStr = intent.getDataString();
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            this.host.packageListener.onPackageInstalled(uriStr.replace("package:", ""));
        } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
            this.host.packageListener.onPackageUninstalled(uriStr.replace("package:", ""));
        }
    }
}

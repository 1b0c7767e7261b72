/*
 * Sends download statistics for an app as name/value pairs posted over HTTP. The public methods
 * only start a StatReportThread, which calls report on that new thread, so each report costs one
 * thread and the post stays off the caller's thread. The device id and app version code are cached
 * in statics shared by all instances.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.app.Application;
import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.update.DeviceIdManager;
import com.sollatec.gamebox.update.UpdateUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadStatReporter {
    private static final String STAT_URL = "http://stats.example/GameClosestool/basic/addstaticadvertsoft.action";
    private static final String TAG = DownloadStatReporter.class.getSimpleName();
    /**
     * -1 means not yet read; the first report fills it from the app's versionCode.
     */
    private static int anCode = -1;
    /**
     * Empty means not yet fetched; each report fetches it again until it is non-empty.
     */
    private static String deviceId = "";

    private void reportAsync(ApkInfo apk, StatType type) {
        new StatReportThread(this, apk, type).start();
    }

    final void report(ApkInfo apk, StatType type) {
        // If the app or its policy is null, nothing is sent. policy.value becomes staticFlag.
        if (apk != null && apk.policy != null) {
            Application application = MainApplication.getApplicationInstance();
            try {
                ArrayList<NameValue> pairs = new ArrayList();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceIdManager.getInstance().syncDeviceId(application);
                }
                pairs.add(new NameValue("staticFlag", "" + apk.policy.value));
                pairs.add(new NameValue("staticDevid", "" + deviceId));
                pairs.add(new NameValue("staticExtId", "" + apk.id));
                pairs.add(new NameValue("staticAppId", "" + apk.apkId));
                pairs.add(new NameValue("staticInType", "10"));
                pairs.add(new NameValue("staticClientTime", "" + System.currentTimeMillis()));
                if (anCode == -1) {
                    anCode = UpdateUtils.getAppVersion(application).versionCode;
                }
                pairs.add(new NameValue("staticAnCode", "" + anCode));
                pairs.add(new NameValue("staticAppPackage", apk.pkgName));
                // Carries the StatType code, so DOWN_COUNT_SHOW sends "1".
                pairs.add(new NameValue("staticType", "" + type.code));
                // Any exception while the pairs are built or posted is swallowed, so a failed
                // report is silent.
                new HttpTransfer(application, STAT_URL, TAG).postParams(pairs);
            } catch (Exception e) {
            }
        }
    }

    public void reportDownCountDown(ApkInfo apk) {
        reportAsync(apk, StatType.DOWN_COUNT_DOWN);
    }

    public void reportDownCountShow(ApkInfo apk) {
        reportAsync(apk, StatType.DOWN_COUNT_SHOW);
    }
}

package com.sollatec.gamebox.downloadcenter.center;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.downloadcenter.RangeFileServer;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.PackageAction;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;
import com.sollatec.gamebox.downloadcenter.model.DownloadTask;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The system's package added and removed broadcasts reach the download center, which updates the
 * downloaded game's install state and tells the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
    private RangeFileServer server;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadTask task = (DownloadTask) intent.getSerializableExtra("msg");
            if (task.payload instanceof NameTaskPayload) {
                NameTaskPayload payload = (NameTaskPayload) task.payload;
                events.add(payload.name + ":" + payload.status + ":" + payload.installed);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new RangeFileServer(RangeFileServer.bytes(2000));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter("APP_DOWNLOAD_EVENT"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        server.stop();
    }

    private void idleUntil(long millis, final String event) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void installingAndRemovingTheDownloadedGameUpdatesItsTask() throws Exception {
        DownloadManager manager = new DownloadManager();
        ApkInfo apk = new ApkInfo();
        apk.apkId = 901;
        apk.pkgName = "com.example.installed";
        apk.appName = "Installed";
        apk.versionName = "2.0";
        apk.iconPath = "";
        DownUrl url = new DownUrl();
        url.downUrl = server.url("/installed.apk");
        url.referer = "";
        apk.downloadUrls = new ArrayList<DownUrl>(Collections.singletonList(url));
        manager.postStartDownload(apk, null);
        long end = System.currentTimeMillis() + 20000;
        while (apk.state.status != AppStatus.APP_STATUS_DOWNLOAD_FINISH && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertSame(AppStatus.APP_STATUS_DOWNLOAD_FINISH, apk.state.status);

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.installed")));
        idleUntil(5000, "com.example.installed:" + AppStatus.APP_STATUS_INSTALL + ":true");

        assertTrue(events.contains("com.example.installed:" + AppStatus.APP_STATUS_INSTALL + ":true"));
        assertSame(PackageAction.ACTION_INSTALL, apk.state.action);
        assertSame(AppStatus.APP_STATUS_INSTALL, apk.state.installStatus);

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.installed");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.installed")));
        idleUntil(5000, "com.example.installed:" + AppStatus.APP_STATUS_UNINSTALL + ":true");

        assertTrue(events.contains("com.example.installed:" + AppStatus.APP_STATUS_UNINSTALL + ":true"));
        assertSame(PackageAction.ACTION_UNINSTALL, apk.state.action);
        assertSame(AppStatus.APP_STATUS_UNINSTALL, apk.state.installStatus);
        // A finished download whose game was removed leaves the visible task list.
        assertTrue(manager.getTasksByMask(DownloadState.MASK_downloaded).get(901) == null);
        assertTrue(new File(manager.getApkPath(901)).exists());
    }
}

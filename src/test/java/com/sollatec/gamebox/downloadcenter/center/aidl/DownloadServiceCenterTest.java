package com.sollatec.gamebox.downloadcenter.center.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sollatec.gamebox.downloadcenter.RangeFileServer;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.center.DownloadManager;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;
import com.sollatec.gamebox.downloadcenter.model.ProgressSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A screen in another process reaches the download center through the binder codes of
 * IDownloadService: it saves (starts) a task and reads its status and progress back.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceCenterTest {
    private RangeFileServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new RangeFileServer(RangeFileServer.bytes(1500));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void taskSavedThroughTheBinderIsDownloadedAndReported() throws Exception {
        DownloadManager manager = new DownloadManager();
        IDownloadService service = IDownloadService.Stub.asInterface(new DownloadServiceCenter(manager));
        // A binder of another process is wrapped in the proxy, which parcels every call.
        IDownloadService remote = new DownloadServiceProxy(service.asBinder());
        ApkInfo apk = new ApkInfo();
        apk.apkId = 951;
        apk.pkgName = "com.example.remote";
        apk.appName = "Remote";
        apk.versionName = "1.0";
        apk.iconPath = "";
        DownUrl url = new DownUrl();
        url.downUrl = server.url("/remote.apk");
        url.referer = "";
        url.marketStr = "";
        apk.downloadUrls = new ArrayList<DownUrl>(Collections.singletonList(url));

        assertEquals(1, remote.getVersion());
        assertEquals(-1, remote.getStatus(951));
        assertEquals("", remote.getInfo(951));
        remote.saveTask(951, apk.toJson());
        long end = System.currentTimeMillis() + 20000;
        while (remote.getStatus(951) != AppStatus.APP_STATUS_DOWNLOAD_FINISH.code && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(AppStatus.APP_STATUS_DOWNLOAD_FINISH.code, remote.getStatus(951));
        ProgressSnapshot info = new ProgressSnapshot(remote.getInfo(951));
        assertSame(AppStatus.APP_STATUS_DOWNLOAD_FINISH, info.status);
        assertEquals(1500, info.totalSize);
        assertEquals(1500, info.downloadedSize);
    }
}

package com.sollatec.gamebox.downloadcenter.center.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollatec.gamebox.downloadcenter.RangeFileServer;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadStopCode;
import com.sollatec.gamebox.downloadcenter.center.DownloadCacheUtil;
import com.sollatec.gamebox.downloadcenter.center.DownloadTaskScheduler;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * One download task fetches its file in two blocks over HTTP ranges and resumes each block from
 * its stored offset.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private RangeFileServer server;
    private DownloadCacheUtil cacheUtil = new DownloadCacheUtil();
    private ApkInfo finished;
    private DownloadStopCode stopCode;

    private final DownloadTaskScheduler listener = new DownloadTaskScheduler(null) {
        @Override
        public void onDownloadFinished(ApkInfo task) {
            finished = task;
        }

        @Override
        public void stopTask(ApkInfo task, DownloadStopCode reason) {
            stopCode = reason;
        }

        @Override
        public void notifySizeChange(ApkInfo task) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new RangeFileServer(RangeFileServer.bytes(1001));
        new File(DownloadConfigFile.getDataDir(), "dcfg").mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ApkInfo task(int apkId) {
        ApkInfo apk = new ApkInfo();
        apk.apkId = apkId;
        apk.pkgName = "com.example.game" + apkId;
        apk.appName = "Game " + apkId;
        apk.versionName = "1.0";
        apk.iconPath = "";
        DownUrl url = new DownUrl();
        url.downUrl = server.url("/game" + apkId + ".apk");
        url.referer = "";
        url.marketStr = "";
        apk.downloadUrls = new ArrayList<DownUrl>(Collections.singletonList(url));
        apk.state.status = AppStatus.APP_STATUS_DOWNLOAD_START;
        apk.state.configFile = new DownloadConfigFile(apkId);
        apk.state.configFile.initFile(apk);
        return apk;
    }

    @Test
    public void freshDownloadSplitsTheFileIntoTwoRangesAndRenamesItToApk() throws Exception {
        ApkInfo apk = task(501);

        new DownloadTask(apk, listener).download();

        assertNull(stopCode);
        assertEquals(apk, finished);
        // 1001 bytes in two blocks of 501: 0-500 and 501-1001 (the server clips the last one).
        Collections.sort(server.ranges);
        assertEquals(Arrays.asList("/game501.apk bytes=0-500", "/game501.apk bytes=501-1001"), server.ranges);
        assertEquals(Arrays.asList(501L, 500L), apk.state.blockOffsets);
        assertEquals(1001, apk.state.downloadedSize);
        assertArrayEquals(server.content, Files.readAllBytes(new File(cacheUtil.getApkPath(501)).toPath()));
        assertTrue(!new File(cacheUtil.getDownloadDir(), cacheUtil.getDocanFileName(501)).exists());
    }

    @Test
    public void resumedDownloadAsksEachBlockFromItsStoredOffset() throws Exception {
        ApkInfo apk = task(502);
        // A temp file holding the first 100 bytes of block 0 and 200 bytes of block 1.
        File docan = new File(cacheUtil.ensureDownloadDir(), cacheUtil.getDocanFileName(502));
        RandomAccessFile raf = new RandomAccessFile(docan, "rw");
        raf.setLength(1001);
        raf.write(server.content, 0, 100);
        raf.seek(501);
        raf.write(server.content, 501, 200);
        raf.close();
        apk.state.blockOffsets.addAll(Arrays.asList(100L, 200L));
        apk.state.downloadedSize = 300;

        new DownloadTask(apk, listener).download();

        assertNull(stopCode);
        assertEquals(apk, finished);
        Collections.sort(server.ranges);
        assertEquals(Arrays.asList("/game502.apk bytes=100-500", "/game502.apk bytes=701-1001"), server.ranges);
        assertEquals(1001, apk.state.downloadedSize);
        assertArrayEquals(server.content, Files.readAllBytes(new File(cacheUtil.getApkPath(502)).toPath()));
    }

    @Test
    public void unreachableUrlStopsTheTaskAsNoNetwork() {
        ApkInfo apk = task(503);
        apk.downloadUrls.get(0).downUrl = "http://127.0.0.1:1/none.apk";

        new DownloadTask(apk, listener).download();

        assertEquals(DownloadStopCode.DOWNLOAD_STOP_CODE_NO_NET, stopCode);
        assertNull(finished);
    }
}

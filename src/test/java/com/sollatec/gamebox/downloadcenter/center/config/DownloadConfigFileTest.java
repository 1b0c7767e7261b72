package com.sollatec.gamebox.downloadcenter.center.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.PackageAction;
import com.sollatec.gamebox.downloadcenter.center.DownPlace;
import com.sollatec.gamebox.downloadcenter.center.DownloadState;
import com.sollatec.gamebox.downloadcenter.center.DownloadTaskStore;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The per-task state file written while downloading is read back after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadConfigFileTest {

    private ApkInfo apk(int apkId) {
        ApkInfo apk = new ApkInfo();
        apk.apkId = apkId;
        apk.pkgName = "com.example.saved";
        apk.appName = "Saved";
        apk.versionName = "2.1";
        apk.iconPath = "http://img.example/icon.png";
        apk.policy = DownPlace.DOWN_PLACE_SEARCH;
        DownUrl url = new DownUrl();
        url.downUrl = "http://dl.example/saved.apk";
        url.referer = "http://ref.example/";
        url.markable = 3;
        url.marketStr = "m";
        apk.downloadUrls = new ArrayList<DownUrl>(Arrays.asList(url));
        apk.state.status = AppStatus.APP_STATUS_DOWNLOAD_START;
        return apk;
    }

    @Test
    public void stateWrittenDuringTheDownloadIsReadBack() {
        new File(DownloadConfigFile.getDataDir(), "dcfg").mkdirs();
        DownloadConfigFile config = new DownloadConfigFile(71);
        config.deleteFile();
        ApkInfo apk = apk(71);
        config.initFile(apk);
        config.writeDownState(AppStatus.APP_STATUS_DOWNLOAD_STOP);
        config.writeFileLength(4096);
        config.writeThreadProgress(Arrays.asList(1000L, 24L));
        config.writeStartEndTime(777L);
        config.writeInstallAction(PackageAction.ACTION_UNINSTALL);

        DownloadConfigFile reader = new DownloadConfigFile(new File(DownloadConfigFile.getDataDir(), "dcfg/71.dcfg"));
        ApkInfo read = reader.readInfo();

        assertEquals(71, read.apkId);
        assertEquals("com.example.saved", read.pkgName);
        assertEquals("2.1", read.versionName);
        assertSame(DownPlace.DOWN_PLACE_SEARCH, read.policy);
        assertEquals("http://dl.example/saved.apk", read.downloadUrls.get(0).downUrl);
        assertEquals("http://ref.example/", read.downloadUrls.get(0).referer);
        assertSame(AppStatus.APP_STATUS_DOWNLOAD_STOP, read.state.status);
        assertEquals(4096, read.state.totalSize);
        assertEquals(Arrays.asList(1000L, 24L), read.state.blockOffsets);
        assertEquals(1024, read.state.downloadedSize);
        assertEquals(777L, read.state.mask);
        assertEquals(apk.state.startTime, read.state.startTime);
        assertSame(PackageAction.ACTION_UNINSTALL, read.state.action);
        assertSame(reader, read.state.configFile);
    }

    @Test
    public void fileWithoutTheMagicNumberIsDroppedAndDeleted() throws Exception {
        new File(DownloadConfigFile.getDataDir(), "dcfg").mkdirs();
        DownloadConfigFile config = new DownloadConfigFile(72);
        config.deleteFile();
        config.initFile(apk(72));
        File file = new File(DownloadConfigFile.getDataDir(), "dcfg/72.dcfg");
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        long offset = raf.readLong();
        raf.seek(offset);
        raf.writeLong(12345);
        raf.close();

        assertNull(new DownloadConfigFile(file).readInfo());
        assertFalse(file.exists());
    }

    @Test
    public void restartRestoresFinishedTasksAsDownloadedAndOthersAsPaused() {
        new File(DownloadConfigFile.getDataDir(), "dcfg").mkdirs();
        ApkInfo done = apk(73);
        done.state.status = AppStatus.APP_STATUS_DOWNLOAD_FINISH;
        new DownloadConfigFile(73).initFile(done);
        ApkInfo running = apk(74);
        new DownloadConfigFile(74).initFile(running);

        DownloadTaskStore store = new DownloadTaskStore();

        ApkInfo restoredDone = store.getTask(73, DownloadState.MASK_downloaded);
        ApkInfo restoredRunning = store.getTask(74, DownloadState.MASK_download_pause);
        assertSame(AppStatus.APP_STATUS_DOWNLOAD_FINISH, restoredDone.state.status);
        assertSame(AppStatus.APP_STATUS_DOWNLOAD_STOP, restoredRunning.state.status);
        assertTrue(restoredRunning.state.started);
        // The package is not installed here.
        assertSame(AppStatus.APP_STATUS_UNINSTALL, restoredRunning.state.installStatus);
        assertNull(store.getTask(74, DownloadState.MASK_downloading, DownloadState.MASK_download_wait));
    }
}

package com.sollatec.gamebox.downloadcenter.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.downloadcenter.RangeFileServer;
import com.sollatec.gamebox.downloadcenter.center.DownloadCacheUtil;
import com.sollatec.gamebox.downloadcenter.center.DownloadState;
import com.sollatec.gamebox.downloadcenter.center.config.DownloadConfigFile;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;
import com.sollatec.gamebox.downloadcenter.model.DownloadTask;
import com.sollatec.gamebox.gamemanager.ui.DownManagerTitleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Downloads started from the facade, as the download buttons start them, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFacadeTest {
    private RangeFileServer server;
    private DownloadFacade facade;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadTask task = (DownloadTask) intent.getSerializableExtra("msg");
            if (task.payload instanceof ApkTaskPayload) {
                events.add(((ApkTaskPayload) task.payload).apkId + ":" + task.payload.status);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The facade outlives a test, so each test's data directory gets its state folder here.
        new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "dcfg").mkdirs();
        server = new RangeFileServer(RangeFileServer.bytes(40000));
        facade = DownloadFacade.getInstance();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter(DownloadConstants.DOWNLOAD_EVENT_ACTION));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        server.stop();
    }

    private ApkInfo game(int apkId) {
        ApkInfo apk = new ApkInfo();
        apk.apkId = apkId;
        apk.pkgName = "com.example.facade" + apkId;
        apk.appName = "Facade " + apkId;
        apk.versionName = "1.0";
        apk.iconPath = "";
        DownUrl url = new DownUrl();
        url.downUrl = server.url("/facade" + apkId + ".apk");
        url.referer = "";
        url.marketStr = "";
        apk.downloadUrls = new ArrayList<DownUrl>(Collections.singletonList(url));
        return apk;
    }

    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + ", events " + events);
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Callable<Boolean> status(final ApkInfo apk, final AppStatus status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apk.state.status == status;
            }
        };
    }

    @Test
    public void startedGameIsDownloadedAndTheInstallerOpens() throws Exception {
        ApkInfo apk = game(701);

        facade.startTask(apk, null);
        waitFor("finish event", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("701:" + AppStatus.APP_STATUS_DOWNLOAD_FINISH);
            }
        });

        File file = new File(facade.getTaskPath(701));
        assertArrayEquals(server.content, Files.readAllBytes(file.toPath()));
        assertTrue(events.contains("701:" + AppStatus.APP_STATUS_DOWNLOAD_START));
        assertSame(apk, facade.queryTask(701, DownloadState.MASK_downloaded));
        // The task's state file records the finished download for the next start.
        ApkInfo saved = new DownloadConfigFile(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "dcfg/701.dcfg")).readInfo();
        assertSame(AppStatus.APP_STATUS_DOWNLOAD_FINISH, saved.state.status);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(file.getPath(), installer.getData().getPath());
    }

    @Test
    public void twoTasksRunAThirdWaitsAndATapPausesAndResumes() throws Exception {
        server.gate = new CountDownLatch(1);
        ApkInfo a = game(711);
        ApkInfo b = game(712);
        ApkInfo c = game(713);

        facade.startTask(a, null);
        waitFor("a running", status(a, AppStatus.APP_STATUS_DOWNLOAD_START));
        facade.startTask(b, null);
        waitFor("b running", status(b, AppStatus.APP_STATUS_DOWNLOAD_START));
        facade.startTask(c, null);
        waitFor("c waiting", status(c, AppStatus.APP_STATUS_DOWNLOAD_WAIT));
        assertEquals(2, facade.queryTasks(DownloadState.MASK_downloading).size());
        assertSame(c, facade.queryTask(713, DownloadState.MASK_download_wait));
        // One merged notification names the games in progress and opens the download tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        for (Notification each : shadowOf(notifications).getAllNotifications()) {
            if ("3个游戏正在下载".equals(String.valueOf(shadowOf(each).getContentTitle()))) {
                notification = each;
            }
        }
        assertNotNull(notification);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DownManagerTitleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("ui_id", 0));

        // A second tap pauses a running task, and the freed slot goes to the waiting one.
        facade.startTask(a, null);
        waitFor("a paused", status(a, AppStatus.APP_STATUS_DOWNLOAD_STOP));
        waitFor("c running", status(c, AppStatus.APP_STATUS_DOWNLOAD_START));
        assertSame(a, facade.queryTask(711, DownloadState.MASK_download_pause));

        server.gate.countDown();
        waitFor("b finished", status(b, AppStatus.APP_STATUS_DOWNLOAD_FINISH));
        waitFor("c finished", status(c, AppStatus.APP_STATUS_DOWNLOAD_FINISH));
        assertSame(AppStatus.APP_STATUS_DOWNLOAD_STOP, a.state.status);

        // The next tap resumes the paused task.
        facade.startTask(a, null);
        waitFor("a finished", status(a, AppStatus.APP_STATUS_DOWNLOAD_FINISH));
        assertArrayEquals(server.content, Files.readAllBytes(new File(facade.getTaskPath(711)).toPath()));
    }

    @Test
    public void finishedGameWhoseFileIsGoneAsksToDownloadAgain() throws Exception {
        ApkInfo apk = game(721);
        facade.startTask(apk, null);
        waitFor("finish", status(apk, AppStatus.APP_STATUS_DOWNLOAD_FINISH));
        assertTrue(new File(facade.getTaskPath(721)).delete());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        facade.startTask(apk, activity);
        waitFor("dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });

        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(facade.getTaskPath(721)).exists());
    }

    @Test
    public void stoppedTaskIsCancelledAndItsFilesDeleted() throws Exception {
        ApkInfo apk = game(731);
        facade.startTask(apk, null);
        waitFor("finish", status(apk, AppStatus.APP_STATUS_DOWNLOAD_FINISH));

        facade.stopTask(apk);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(AppStatus.APP_STATUS_NORMAL, apk.state.status);
        assertFalse(new File(facade.getTaskPath(731)).exists());
        assertEquals(null, facade.queryTask(731));
        assertTrue(events.contains("731:" + AppStatus.APP_STATUS_DOWNLOAD_CANCEL));
        assertTrue(!new File(new DownloadCacheUtil().getDownloadDir(), "gamebox_app_down_731.docan").exists());
    }

    @Test
    public void secondFailedGameJoinsTheFirstInTheFailureNotification() throws Exception {
        ApkInfo a = game(741);
        ApkInfo b = game(742);
        // nothing listens on port 1, so each download fails
        a.downloadUrls.get(0).downUrl = "http://127.0.0.1:1/facade741.apk";
        b.downloadUrls.get(0).downUrl = "http://127.0.0.1:1/facade742.apk";

        facade.startTask(a, null);
        waitFor("a failed", status(a, AppStatus.APP_STATUS_DOWNLOAD_STOP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        facade.startTask(b, null);
        waitFor("b failed", status(b, AppStatus.APP_STATUS_DOWNLOAD_STOP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("2个游戏下载失败", String.valueOf(shadowOf(notification).getContentTitle()));
        assertEquals("Facade 741、Facade 742", String.valueOf(shadowOf(notification).getContentText()));
    }
}

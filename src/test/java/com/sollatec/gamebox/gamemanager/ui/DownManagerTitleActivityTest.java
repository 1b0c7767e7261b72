package com.sollatec.gamebox.gamemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.text.format.Formatter;
import android.widget.ListView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.downloadcenter.RangeFileServer;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;
import com.sollatec.gamebox.gamemanager.model.GameItem;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The download center opened as the download notification opens it: the downloads tab lists the
 * tasks in sections, and deleting one asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class DownManagerTitleActivityTest {
    private RangeFileServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "dcfg").mkdirs();
        server = new RangeFileServer(RangeFileServer.bytes(3000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int positionOf(DownManagerTitleActivity activity, int apkId) {
        for (int i = 0; i < activity.downloadItems.size(); i++) {
            GameItem item = activity.downloadItems.get(i);
            if (item.getPosition() == 0 && item.getAppInfo().apkId == apkId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void downloadsTabListsTheFinishedGameAndDeletesItAfterConfirming() throws Exception {
        final ApkInfo apk = new ApkInfo();
        apk.apkId = 801;
        apk.pkgName = "com.example.center801";
        apk.appName = "Center Game";
        apk.versionName = "1.0";
        apk.iconPath = "";
        DownUrl url = new DownUrl();
        url.downUrl = server.url("/center801.apk");
        url.referer = "";
        apk.downloadUrls = new ArrayList<DownUrl>(Collections.singletonList(url));
        DownloadFacade.getInstance().startTask(apk, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apk.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH;
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownManagerTitleActivity.class);
        intent.putExtra(DownManagerTitleActivity.UI_ID_KEY, DownManagerTitleActivity.TAB_DOWNLOAD);
        final DownManagerTitleActivity activity = Robolectric.buildActivity(DownManagerTitleActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.downloadLoaded;
            }
        });

        int position = positionOf(activity, 801);
        assertTrue(position > 0);
        View row = activity.downloadAdapter.getView(position, null, activity.downloadListView);
        assertEquals("Center Game", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The finished section has its title row.
        boolean finishedTitle = false;
        for (int i = 0; i < activity.downloadAdapter.getCount(); i++) {
            View view = activity.downloadAdapter.getView(i, null, activity.downloadListView);
            TextView title = (TextView) view.findViewById(R.id.drawable_title);
            finishedTitle |= title != null && title.getText().toString().startsWith(activity.getString(R.string.downloaded_task));
        }
        assertTrue(finishedTitle);

        row.findViewById(R.id.download_delete_container).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return positionOf(activity, 801) < 0;
            }
        });

        assertFalse(new File(DownloadFacade.getInstance().getTaskPath(801)).exists());
    }

    @Test
    public void installedTabShowsGameSizesAndUninstalls() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.sized";
        info.versionName = "3.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.sized";
        info.applicationInfo.nonLocalizedLabel = "Sized Game";
        File apkFile = File.createTempFile("sized", ".apk");
        info.applicationInfo.sourceDir = apkFile.getPath();
        PackageStats stats = new PackageStats("com.example.sized");
        stats.codeSize = 3 * 1024 * 1024;
        stats.dataSize = 1024 * 1024;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
        GameManager.addGame(new AppEntry("com.example.sized"));

        final DownManagerTitleActivity activity = Robolectric.buildActivity(DownManagerTitleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.mygame_install_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("com.example.sized".equals(((AppEntry) list.getAdapter().getItem(i)).getPackageName())) {
                position = i;
            }
        }
        View row = list.getAdapter().getView(position, null, list);

        assertEquals("Sized Game", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("3.2", ((TextView) row.findViewById(R.id.size)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 4 * 1024 * 1024), ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        row.findViewById(R.id.action).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.sized", uninstall.getDataString());
    }
}

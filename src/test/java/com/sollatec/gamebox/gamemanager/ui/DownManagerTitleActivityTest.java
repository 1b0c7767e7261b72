package com.sollatec.gamebox.gamemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.text.format.Formatter;
import android.widget.ListView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.remote.GameListFetcher;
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
import org.robolectric.android.controller.ActivityController;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The download center opened as the download notification opens it: the downloads tab lists the
 * tasks in sections, and deleting one asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class DownManagerTitleActivityTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private <T extends ActivityController<?>> T open(T screen) {
        screens.add(screen);
        return screen;
    }

    @After
    public void closeScreens() {
        // Closed screens stop listening, so later tests' broadcasts do not reach them.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }
    private RangeFileServer server;
    private ArrayList<AppEntry> savedGames;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "dcfg").mkdirs();
        server = new RangeFileServer(RangeFileServer.bytes(3000));
        // The game list outlives a test: here it holds only games installed now, none updatable.
        savedGames = GameManager.copyGames();
        ArrayList<AppEntry> installed = new ArrayList<AppEntry>();
        for (AppEntry game : savedGames) {
            try {
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(game.getPackageName(), 0);
                AppEntry copy = new AppEntry(game);
                copy.setUpdateAvailable(false);
                installed.add(copy);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        GameManager.setGames(installed);
    }

    @After
    public void tearDown() {
        server.stop();
        GameManager.setGames(savedGames);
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
        final DownManagerTitleActivity activity = open(Robolectric.buildActivity(DownManagerTitleActivity.class, intent)).setup().get();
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

        final DownManagerTitleActivity activity = open(Robolectric.buildActivity(DownManagerTitleActivity.class)).setup().get();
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

    @Test
    public void installedTabListsGamesInADecimalCommaLocale() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.unsized";
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.unsized";
        info.applicationInfo.nonLocalizedLabel = "Unsized Game";
        File apkFile = File.createTempFile("unsized", ".apk");
        RandomAccessFile apk = new RandomAccessFile(apkFile, "rw");
        apk.setLength(3 * 512 * 1024);
        apk.close();
        info.applicationInfo.sourceDir = apkFile.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        GameManager.addGame(new AppEntry("com.example.unsized"));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // until the package stats come, the rows show the apk's size in MB
            final DownManagerTitleActivity activity = open(Robolectric.buildActivity(DownManagerTitleActivity.class)).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.mygame_install_list);
            String label = null;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if ("com.example.unsized".equals(((AppEntry) list.getAdapter().getItem(i)).getPackageName())) {
                    label = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString();
                }
            }
            assertEquals("Unsized Game", label);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void updatesTabCountsTheGamesWithANewerVersionAndListsThem() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.old";
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.old";
        info.applicationInfo.sourceDir = File.createTempFile("old", ".apk").getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        AppEntry game = new AppEntry("com.example.old");
        GameManager.addGame(game);
        game.setUpdateAvailable(true);
        // Offline: the tab's own request comes back empty, and the server's reply is delivered below.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownManagerTitleActivity.class);
        intent.putExtra(DownManagerTitleActivity.UI_ID_KEY, DownManagerTitleActivity.TAB_UPDATE);
        DownManagerTitleActivity activity = open(Robolectric.buildActivity(DownManagerTitleActivity.class, intent)).setup().get();

        Object reply = new GameListFetcher().parseGameList(4, "{\"R\":[{\"appid\":77,\"appname\":\"Old Game\","
                + "\"pkgname\":\"com.example.old\",\"version\":\"2.0\",\"pkgsize\":\"9M\",\"url\":[{\"downloadurl\":\"http://x/o.apk\"}]}]}", false);
        Constructor<NetResponse> constructor = NetResponse.class.getDeclaredConstructor(int.class, Object.class);
        constructor.setAccessible(true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("action_get_update_game").putExtra("netData", (Serializable) constructor.newInstance(1, reply)));
        shadowOf(Looper.getMainLooper()).idle();

        TextView badge = (TextView) activity.findViewById(R.id.tab_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("" + GameManager.getUpdatableGames().size(), badge.getText().toString());
        View row = activity.updateAdapter.getView(0, null, activity.updateListView);
        assertEquals("Old Game", ((TextView) row.findViewById(R.id.list_item_game_title)).getText().toString());
        TextView installed = (TextView) row.findViewById(R.id.text_status);
        assertEquals("1.0", installed.getText().toString());
        assertTrue((installed.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("2.0", ((TextView) row.findViewById(R.id.list_item_game_size)).getText().toString());
        assertEquals("9M", ((TextView) row.findViewById(R.id.list_item_game_describe)).getText().toString());
    }
}

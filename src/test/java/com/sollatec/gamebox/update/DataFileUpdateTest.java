package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.sollatec.gamebox.download.DownloadQueueManager;
import com.sollatec.gamebox.uploadcenter.UpLoadManager;
import com.sollatec.gamebox.uploadcenter.UploadCenterReceiver;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The silent check of an up-to-date app gets the stub server's data zip, applies it (limit.txt into
 * files/) and keeps its file code; the upload center then sends its records to limit.txt's address.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFileUpdateTest {

    @Test
    public void servedDataFileIsAppliedAndOpensTheUploadCenter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // the app is at the newest build, so the server offers its data file
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;

        // the served data, with update.ini's device folder pointed at this sandbox's files folder
        Path source = Paths.get("stubs/server/data");
        Path data = app.getCacheDir().toPath().resolve("stubdata");
        try (Stream<Path> walk = Files.walk(source)) {
            for (Path f : walk.collect(Collectors.toList())) {
                if (Files.isRegularFile(f)) {
                    Files.createDirectories(data.resolve(source.relativize(f)).getParent());
                    Files.copy(f, data.resolve(source.relativize(f)));
                }
            }
        }
        Path ini = data.resolve("datafile/update.ini");
        Files.write(ini, new String(Files.readAllBytes(ini), "UTF-8")
                .replace("/data/data/com.sollatec.gamebox/files/", app.getFilesDir() + "/").getBytes("UTF-8"));

        StubServer server = new StubServer(data);
        server.start(80);
        try {
            PrefStore.setUpdateReady(true);
            // PrefStore keeps its values in one file for every run, as on a device
            PrefStore.setGameList(app, "0");
            DownloadQueueManager.getInstance().getCompletedTasks().clear();
            new UpdateManager().onPrepare(app, null);
            for (int i = 0; i < 100 && (!"1".equals(PrefStore.getFileCode(app)) || PrefStore.isUpdating()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("1", PrefStore.getFileCode(app));
            assertFalse(PrefStore.isUpdating());
            List<String> limit = Files.readAllLines(new File(app.getFilesDir(), "limit.txt").toPath());
            assertEquals(7, limit.size());

            char[] record = new char[300];
            Arrays.fill(record, 'e');
            new UpLoadManager(app).saveInfo(7, new String(record), false, false);
            new UploadCenterReceiver().handle(app, new Intent(Intent.ACTION_DATE_CHANGED));
            String sent = null;
            for (int i = 0; i < 100 && sent == null; i++) {
                Thread.sleep(100);
                synchronized (server.received) {
                    for (String r : server.received) {
                        if (r.startsWith("/upload/7\n")) {
                            sent = r;
                        }
                    }
                }
            }
            // the record and its line end; the file is deleted on the server's "ok"
            assertEquals("/upload/7\n301 bytes", sent);
            assertEquals(0, new File(app.getApplicationInfo().dataDir, "bcd").list().length);
        } finally {
            server.stop();
        }
    }
}

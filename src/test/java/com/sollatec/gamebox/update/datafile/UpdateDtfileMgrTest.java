package com.sollatec.gamebox.update.datafile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.download.DownloadQueueManager;
import com.sollatec.gamebox.update.UpdateInfo;
import com.sollatec.gamebox.util.PrefStore;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** A data zip is downloaded, checked, unpacked and applied per update.ini; its file code is kept. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDtfileMgrTest {

    private static void zipEntry(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    @Test
    public void dataZipIsAppliedAndItsCodeStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File target = new File(app.getFilesDir(), "data");
        target.mkdirs();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zipEntry(zip, "update.ini", "[path]\nfiles=" + target.getAbsolutePath() + "/\n[comm]\npath=files\nfile=games.txt\n");
        zipEntry(zip, "games.txt", "dragon,quest\n");
        zip.close();
        final byte[] data = bytes.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/data_7.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            }
            exchange.sendResponseHeaders(range != null ? 206 : 200, data.length - from);
            exchange.getResponseBody().write(data, from, data.length - from);
            exchange.close();
        });
        server.start();
        try {
            UpdateInfo info = new UpdateInfo();
            info.type = 2;
            info.downloadUrl = "http://updates.example/data_7.zip";
            info.version = "7";
            info.dataVersion = "3";
            info.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
            List<UpdateInfo> list = new ArrayList<>();
            list.add(info);
            final List<Integer> results = new ArrayList<>();
            DownloadHandler handler = new DownloadHandler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    results.add(msg.what);
                }
            };
            // the queue is a process-wide singleton; an earlier test's finished APK must not be unpacked here
            DownloadQueueManager.getInstance().getCompletedTasks().clear();
            new UpdateDtfileMgr(app, list, handler, false).startAsync();
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Integer.valueOf(8004), results.get(0));
            assertEquals("dragon,quest\n", new String(Files.readAllBytes(new File(target, "games.txt").toPath()), "UTF-8"));
            assertEquals("7", PrefStore.getFileCode(app));
        } finally {
            server.stop(0);
        }
    }
}

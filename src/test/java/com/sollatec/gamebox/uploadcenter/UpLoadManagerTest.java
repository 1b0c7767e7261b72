package com.sollatec.gamebox.uploadcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sollatec.gamebox.main.dispatch.ReceiverManager;
import com.sollatec.gamebox.util.PrefStore;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Records go to per-type files under bcd/ as limit.txt allows, and the upload center sends them. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadManagerTest {
    private Application app;
    private File bcd;

    @Before
    public void setUp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app = RuntimeEnvironment.getApplication();
        FileWriter limit = new FileWriter(new File(app.getFilesDir(), "limit.txt"));
        limit.write("http://monitor.example/upload?t=#%ty#0#1=1\nhttp://monitor.example/upload?t=#%ty#0#2=0\n");
        limit.close();
        bcd = new File(app.getApplicationInfo().dataDir, "bcd");
    }

    @Test
    public void recordsGoToTheOpenTypesFileAndRollOverAt50k() throws Exception {
        UpLoadManager manager = new UpLoadManager(app);
        manager.saveInfo(1, "first", false, false);
        manager.saveInfo(2, "closed type", false, false);
        assertEquals("first\n", new String(Files.readAllBytes(new File(bcd, "reg1_0").toPath())));
        assertFalse(new File(bcd, "reg2_0").exists());

        char[] big = new char[50 << 10];
        Arrays.fill(big, 'x');
        manager.saveInfo(1, new String(big), false, false);
        manager.saveInfo(1, "next", false, false);
        assertEquals("next\n", new String(Files.readAllBytes(new File(bcd, "reg1_1").toPath())));
    }

    @Test
    public void dateChangeUploadsStoredRecordsAndDeletesThemOnOk() throws Exception {
        final StringBuilder received = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/upload", exchange -> {
            synchronized (received) {
                received.append(exchange.getRequestURI().getQuery()).append(' ')
                        .append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            }
            byte[] body = "ok".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            char[] record = new char[300];
            Arrays.fill(record, 'r');
            new UpLoadManager(app).saveInfo(1, new String(record), false, false);
            File stored = new File(bcd, "reg1_0");
            assertTrue(stored.exists());

            // the date changes: the system's broadcast, heard as the main service registers its receivers
            PrefStore.setUpdateReady(true);
            new ReceiverManager(app).registerReceivers();
            app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 100 && stored.exists(); i++) {
                Thread.sleep(100);
            }
            assertFalse(stored.exists());
            synchronized (received) {
                assertTrue(received.toString(), received.toString().startsWith("t=1 rrr"));
            }
        } finally {
            server.stop(0);
        }
    }
}

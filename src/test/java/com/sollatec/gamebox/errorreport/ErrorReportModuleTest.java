package com.sollatec.gamebox.errorreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The written crash report is packed and uploaded to the error log address on the upload thread
 * (the path without the report screen's System.exit), and removed once the server takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportModuleTest {

    @Test
    public void writtenReportIsUploadedAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        File bcd = new File(app.getApplicationInfo().dataDir, "bcd");
        StubServer server = new StubServer(Paths.get("stubs/server/data"));
        server.start(80);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            new CrashHandler(app, null).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            assertTrue(new File(bcd, "001").exists());

            new ErrorReportModule(app).reportCrash(new IllegalStateException("again"), "key1", null);
            for (int i = 0; i < 100 && Arrays.toString(bcd.list()).contains("001"); i++) {
                Thread.sleep(100);
            }
            assertEquals("[throwable, timestmp]", Arrays.toString(Arrays.stream(bcd.list()).sorted().toArray()));
            synchronized (server.received) {
                assertEquals(1, server.received.size());
                assertTrue(server.received.get(0), server.received.get(0).startsWith("/GameClosestool/basic/logerr.action\n"));
                assertTrue(server.received.get(0), server.received.get(0).contains("extraInfo=") && server.received.get(0).contains("-key1}"));
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            server.stop();
        }
    }
}

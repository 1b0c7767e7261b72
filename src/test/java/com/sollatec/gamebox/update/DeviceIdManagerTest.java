package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.PrefStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The device id comes from the account server once, encrypted, and is kept for later calls. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void idIsFetchedOnceAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/user/DeviceInsertAction.do", exchange -> {
            requests.incrementAndGet();
            String info = DesCipher.decrypt(exchange.getRequestURI().getQuery().substring("params=".length()));
            byte[] body = DesCipher.encrypt(info != null && info.contains("&3001&") ? "100000000000000042" : "x").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // pref.conf sits at a fixed path and outlives the test run
            PrefStore.setEncryptedDeviceId(app, "");
            assertEquals("100000000000000042", DeviceIdManager.getInstance().syncDeviceId(app));
            int asked = requests.get();
            assertTrue(asked >= 1);
            assertEquals("100000000000000042", DeviceIdManager.getInstance().syncDeviceId(app));
            assertEquals("100000000000000042", DeviceIdManager.getInstance().getDeviceId(app));
            assertEquals(asked, requests.get());
        } finally {
            server.stop(0);
        }
    }
}

package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sollatec.gamebox.notification.NotificationHelper;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.PrefStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The silent check at start-up marks a found APK update and posts the "new version" notification. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private static void answer(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @Test
    public void foundApkIsMarkedAndNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        answer(server, "/user/", DesCipher.encrypt("100000000000000042"));
        answer(server, "/GameClosestool/basic/signin.action", "{\"apkinfo\":{\"apkDownUrl\":\"http://updates.example/gamebox_2.apk\","
                + "\"apkSize\":\"1024\",\"apkVersion\":\"2.0\",\"apkDescInfo\":\"fixes\",\"apkMd5\":\"abc\",\"isAutoUpgrade\":\"10\"},"
                + "\"datafiles\":[],\"gonglve\":0}");
        server.start();
        try {
            PrefStore.setUpdateReady(true);
            PrefStore.setUpdateNotifyCount(0);
            new UpdateStateManager(app).clearState();
            new UpdateManager().onPrepare(app, null);
            // the download thread posts the notification, then counts it
            for (int i = 0; i < 100 && (!NotificationHelper.isNotificationActive(app, 16442) || PrefStore.getUpdateNotifyCount() == 0); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(NotificationHelper.isNotificationActive(app, 16442));
            assertEquals(UpdateStateManager.STATE_CAN_UPDATE, new UpdateStateManager(app).loadState().state);
            assertEquals(1, PrefStore.getUpdateNotifyCount());
        } finally {
            server.stop(0);
        }
    }
}

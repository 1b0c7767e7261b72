package com.sollatec.gamebox.setting.feedback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.setting.data.FeedbackConstants;
import com.sollatec.gamebox.setting.net.DesUtils;
import com.sollatec.gamebox.util.DesCipher;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Replies fetched from the feedback server are stored unread and acknowledged with the server's token. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackApiTest {

    @Test
    public void syncStoresRepliesAndAcknowledges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        final StringBuilder ack = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/user/DeviceInsertAction.do", exchange -> {
            byte[] body = DesCipher.encrypt("100000000000000042").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/UserFeedbackSys/getbakinfo.do", exchange -> {
            String replies = "[{\"title\":\"Re: crash\",\"content\":\"Fixed in 1.1\",\"url\":\"http://feedback.example/r/1\","
                    + "\"timestamp\":1400000000000,\"type\":1}]";
            byte[] body = (new DesUtils().encrypt("", replies) + "&token42").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/UserFeedbackSys/sucgetbakinfo.do", exchange -> {
            synchronized (ack) {
                ack.append(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
            }
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
        try {
            // the provider's database outlives a single test in this JVM
            app.getContentResolver().delete(Uri.withAppendedPath(MainProvider.BASE_URI, FeedbackConstants.MESSAGES_TABLE), null, null);
            new FeedbackApi().syncBackup(app);
            assertEquals(1, FeedbackListController.countUnread(app));
            synchronized (ack) {
                assertTrue(ack.toString(), ack.toString().contains("params=token42"));
            }
        } finally {
            server.stop(0);
        }
    }
}

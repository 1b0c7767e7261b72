package com.sollatec.gamebox.setting.feedback2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollatec.gamebox.setting.net.DesUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The feedback server's reply (DESU-encrypted JSON) maps onto the sender's result codes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSenderTest {
    private HttpServer server;
    private String reply;

    @Before
    public void setUp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/UserFeedbackSys/userbakquesion.do", exchange -> {
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private int send(String json) throws Exception {
        reply = json == null ? "not encrypted" : new DesUtils().encrypt("", json);
        return new FeedbackSender(RuntimeEnvironment.getApplication()).upload("hello");
    }

    @Test
    public void repliesMapOntoResultCodes() throws Exception {
        assertEquals(2, send("{\"issuc\":\"FAILURE\",\"result\":\"1\"}"));
        assertEquals(6, send("{\"issuc\":\"FAILURE\",\"result\":\"2\"}"));
        assertEquals(5, send("{\"issuc\":\"FAILURE\",\"result\":\"9\"}"));
        assertEquals(8, send(null));
    }

    @Test
    public void emptyAnswerCountsAsNetworkError() throws Exception {
        reply = "";
        assertEquals(2, (int) new FeedbackSender(RuntimeEnvironment.getApplication()).upload("hello"));
    }
}

package com.sollatec.gamebox.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.setting.data.FeedbackConstants;
import com.sollatec.gamebox.setting.feedback.FeedbackReceiver;
import com.sollatec.gamebox.setting.feedback2.FeedbackListController;
import com.sollatec.gamebox.setting.net.DesUtils;
import com.sollatec.gamebox.sui.view.SuiTabLayout;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.PrefStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Typed feedback is sent to the server and kept; a reply opens its page and is marked read. */
@RunWith(RobolectricTestRunner.class)
public class SetCommFeedbackActivityTest {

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
    public void sentFeedbackIsStoredAndInputCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        final StringBuilder sent = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        answer(server, "/user/DeviceInsertAction.do", DesCipher.encrypt("100000000000000042"));
        answer(server, "/UserFeedbackSys/getthreadid.do", DesCipher.encrypt("4"));
        server.createContext("/UserFeedbackSys/userbakquesion.do", exchange -> {
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            synchronized (sent) {
                sent.append(new DesUtils().decrypt("", form.substring("params=".length())));
            }
            byte[] bytes = new DesUtils().encrypt("", "{\"issuc\":\"OK\",\"result\":\"http://feedback.example/t/5\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            PrefStore.setEncryptedDeviceId(app, "");
            SetCommFeedbackActivity activity = Robolectric.buildActivity(SetCommFeedbackActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            EditText input = (EditText) activity.findViewById(R.id.input);
            input.setText("The game list is slow");
            activity.findViewById(R.id.feedback_send).performClick();
            for (int i = 0; i < 100 && input.getText().length() > 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("", input.getText().toString());
            synchronized (sent) {
                assertTrue(sent.toString(), sent.toString().startsWith("100000000000000042&null&5&The game list is slow"));
            }
            Cursor posts = app.getContentResolver().query(ContentUris.withAppendedId(MainProvider.BASE_URI, 23610L),
                    new String[] {"d"}, null, null, null);
            assertTrue(posts.moveToLast());
            assertTrue(DesCipher.decrypt(posts.getString(0)).startsWith("The game list is slow"));
            posts.close();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void openingAReplyShowsItsPageAndMarksItRead() {
        Application app = RuntimeEnvironment.getApplication();
        // the provider's database outlives a single test in this JVM
        app.getContentResolver().delete(Uri.withAppendedPath(MainProvider.BASE_URI, FeedbackConstants.MESSAGES_TABLE), null, null);
        Intent push = new Intent("com.sollatec.doctoran.cba.ACTION_FEEDBACK");
        push.putExtra("FB", "[{\"title\":\"Re: crash\",\"content\":\"Fixed\",\"url\":\"http://feedback.example/r/1\","
                + "\"timestamp\":1400000000000,\"type\":1},{\"title\":\"Re: speed\",\"content\":\"Thanks\","
                + "\"url\":\"http://feedback.example/r/2\",\"timestamp\":1400000001000,\"type\":1}]");
        new FeedbackReceiver().handle(app, push);
        SetCommFeedbackActivity activity = Robolectric.buildActivity(SetCommFeedbackActivity.class).setup().get();
        ((SuiTabLayout) activity.findViewById(R.id.feedback_tabs)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView replies = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, replies.getAdapter().getCount());

        replies.performItemClick(replies.getAdapter().getView(1, null, replies), 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("http://feedback.example/r/1"), page.getData());
        assertEquals(1, FeedbackListController.countUnread(app));
    }
}

package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.notification.NotificationHelper;
import com.sollatec.gamebox.util.DesCipher;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Mine's update check against a server that has nothing new shows the current version as latest. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/GameClosestool/basic/upgrade.action", exchange -> {
            byte[] body = "{\"apkinfo\":{},\"datafiles\":[],\"gonglve\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/user/DeviceInsertAction.do", exchange -> {
            byte[] body = DesCipher.encrypt("100000000000000042").getBytes("UTF-8");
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

    @Test
    public void checkWithNothingNewSaysTheVersionIsTheLatest() throws Exception {
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        String expected = activity.getString(R.string.update_title,
                UpdateUtils.getAppVersion(activity).versionName);
        TextView message = (TextView) activity.findViewById(R.id.messageText);
        for (int i = 0; i < 100 && !expected.equals(message.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, message.getText().toString());
    }

    @Test
    public void checkEndingInTheBackgroundPostsItsResult() throws Exception {
        ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class).setup();
        controller.pause();
        // another part of the app posts its own notification meanwhile
        NotificationHelper.postNotification(controller.get(), 4096, 4097, R.drawable.logo, "Another notice", null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        String expected = controller.get().getString(R.string.big_update_complete);
        String posted = null;
        for (int i = 0; i < 100 && !expected.equals(posted); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                TextView title = (TextView) n.contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.appinfo_title);
                posted = title == null ? posted : title.getText().toString();
            }
        }
        assertEquals(expected, posted);
    }
}

package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.notification.NotificationHelper;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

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

/** Confirming a found update downloads the APK, checks its MD5 and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateMainActivityTest {

    private final byte[] apk = new byte[3000];
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Arrays.fill(apk, (byte) 7);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/gamebox_2.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = apk.length - 1;
            if (range != null) {
                String[] bounds = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(bounds[0]);
                if (bounds.length > 1 && !bounds[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(bounds[1]));
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
            }
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            exchange.getResponseBody().write(apk, from, to - from + 1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ActivityController<UpdateMainActivity> offerUpdate() throws Exception {
        UpdateInfo info = new UpdateInfo();
        info.type = 1;
        info.downloadUrl = "http://updates.example/gamebox_2.apk";
        info.version = "2.0";
        info.fileSize = "3000";
        info.description = "fixes";
        info.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateMainActivity.class);
        intent.putExtra(UpdateMainActivity.updateInfoExtra, info);
        return Robolectric.buildActivity(UpdateMainActivity.class, intent).setup();
    }

    @Test
    public void confirmDownloadsVerifiesAndOpensInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateMainActivity activity = offerUpdate().get();

        activity.findViewById(R.id.confirmButton).performClick();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(UpdateStateManager.STATE_INSTALL_APK, new UpdateStateManager(app).loadState().state);
    }

    @Test
    public void downloadGoingToTheBackgroundPostsItsProgress() throws Exception {
        ActivityController<UpdateMainActivity> controller = offerUpdate();
        // another part of the app posts its own notification meanwhile
        NotificationHelper.postNotification(controller.get(), 4096, 4097, R.drawable.logo, "Another notice", null);
        controller.get().findViewById(R.id.confirmButton).performClick();
        controller.pause();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        View view = posted.get(posted.size() - 1).contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertTrue(((TextView) view.findViewById(R.id.download_title)).getText().toString().length() > 0);
    }
}

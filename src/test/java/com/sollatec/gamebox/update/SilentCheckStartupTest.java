package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sollatec.gamebox.main.MainService;
import com.sollatec.gamebox.util.PrefStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * MainService's start runs the silent check through its dispatcher and arms the daily alarm that
 * AutoUpdateReceiver turns into the next check.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentCheckStartupTest {

    private static ShadowAlarmManager.ScheduledAlarm alarm(AlarmManager am, String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void serviceStartChecksAndArmsTheDailyAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        final AtomicInteger checks = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/GameClosestool/basic/signin.action", exchange -> {
            checks.incrementAndGet();
            byte[] body = "{\"apkinfo\":{},\"datafiles\":[],\"gonglve\":0}".getBytes("UTF-8");
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Robolectric.buildService(MainService.class).create();
            AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // the check is over when it no longer marks itself running
            for (int i = 0; i < 100 && (checks.get() == 0 || PrefStore.isUpdating() || shadowOf(am).getScheduledAlarms().isEmpty()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(1, checks.get());
            // within its first minute the app arms a one-shot alarm that schedules the daily one
            ShadowAlarmManager.ScheduledAlarm enable = alarm(am, "com.sollatec.gamebox.ENABLED_AUTO_CHECK_IN");
            if (enable != null) {
                enable.operation.send();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ShadowAlarmManager.ScheduledAlarm daily = alarm(am, "com.sollatec.gamebox.AUTO_CHECK_IN");
            assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
            assertTrue(daily.getTriggerAtMs() > System.currentTimeMillis());
        } finally {
            server.stop(0);
        }
    }
}

package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.sollatec.gamebox.main.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily AUTO_CHECK_IN alarm asks MainService to start the silent update check (service 0). */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateReceiverTest {

    @Test
    public void dailyAlarmStartsTheSilentCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new AutoUpdateReceiver().onReceive(app, new Intent("com.sollatec.gamebox.AUTO_CHECK_IN"));
        Intent started = null;
        for (int i = 0; i < 50 && (started == null || !"com.sollatec.gamebox.START_SERVICE".equals(started.getAction())); i++) {
            started = shadowOf(app).getNextStartedService();
            if (started == null) {
                Thread.sleep(100);
            }
        }
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.sollatec.gamebox.START_SERVICE", started.getAction());
        assertEquals(0, started.getIntExtra("SSID", -1));
        assertEquals(2, started.getIntExtra("SSID_TYPE", -1));
    }
}

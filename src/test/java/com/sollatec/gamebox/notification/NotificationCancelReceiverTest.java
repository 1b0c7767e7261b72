package com.sollatec.gamebox.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.dispatch.ReceiverManager;
import com.sollatec.gamebox.util.PrefStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A notification swiped away frees its slot: its delete intent reaches the remove receiver's stages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCancelReceiverTest {

    @Before
    public void freeSlots() {
        // the helper's slots are static and outlive a test
        ReflectionHelpers.setStaticField(NotificationHelper.class, "nextSlot", 0);
        ReflectionHelpers.setStaticField(NotificationHelper.class, "slotModuleIds", new int[] {-1, -1, -1});
    }

    @Test
    public void clearedNotificationFreesItsSlot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefStore.setUpdateReady(true);
        new ReceiverManager(app).registerReceivers();
        NotificationHelper.postNotification(app, 16441, 16442, R.drawable.logo, "Update", new Intent());
        assertTrue(NotificationHelper.isNotificationActive(app, 16442));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(13371);
        manager.cancel(13371);
        shown.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NotificationHelper.isNotificationActive(app, 16442));
    }

    @Test
    public void clearingTheOlderOfTwoNotificationsFreesItsOwnSlot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefStore.setUpdateReady(true);
        new ReceiverManager(app).registerReceivers();
        NotificationHelper.postNotification(app, 16441, 16442, R.drawable.logo, "Update", new Intent());
        NotificationHelper.postNotification(app, 22585, 22586, R.drawable.logo, "Download", new Intent());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the system id the update notification was posted under
        int id = 13370;
        while (shadowOf(manager).getNotification(id) == null
                || !"Update".equals(String.valueOf(shadowOf(manager).getNotification(id).tickerText))) {
            id++;
        }
        Notification older = shadowOf(manager).getNotification(id);
        manager.cancel(id);
        older.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NotificationHelper.isNotificationActive(app, 16442));
        assertTrue(NotificationHelper.isNotificationActive(app, 22586));
    }
}

package com.sollatec.gamebox.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.update.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped notification opens the activity it carries through the trampoline and frees its slot. */
@RunWith(RobolectricTestRunner.class)
public class NotificationNoContentActivityTest {

    @Test
    public void tapForwardsTheCarriedActivityAndFreesTheSlot() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = NotificationHelper.createLaunchIntent(app, null, null);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_activity", new Intent(app, UpdateActivity.class));
        launch.putExtra("intent_bundle", bundle);
        NotificationHelper.postNotification(app, 16441, 16442, R.drawable.logo, "Update", launch);
        assertTrue(NotificationHelper.isNotificationActive(app, 16442));

        NotificationNoContentActivity activity = Robolectric.buildActivity(NotificationNoContentActivity.class, launch).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(UpdateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(NotificationHelper.isNotificationActive(app, 16442));
    }
}

package com.sollatec.gamebox.setting.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.setting.data.FeedbackConstants;
import com.sollatec.gamebox.setting.feedback2.FeedbackListController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushed replies are stored once each as unread messages, which Mine's badge counts. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackReceiverTest {

    @Test
    public void pushedRepliesAreStoredUnreadOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // the provider's database outlives a single test in this JVM
        app.getContentResolver().delete(Uri.withAppendedPath(MainProvider.BASE_URI, FeedbackConstants.MESSAGES_TABLE), null, null);
        Intent intent = new Intent("com.sollatec.doctoran.cba.ACTION_FEEDBACK");
        intent.putExtra("FB", "[{\"title\":\"Re: crash\",\"content\":\"Fixed in 1.1\",\"url\":\"http://feedback.example/r/1\","
                + "\"timestamp\":1400000000000,\"type\":1},{\"title\":\"Re: speed\",\"content\":\"Thanks\","
                + "\"url\":\"http://feedback.example/r/2\",\"timestamp\":1400000001000,\"type\":1}]");
        new FeedbackReceiver().handle(app, intent);
        new FeedbackReceiver().handle(app, intent);
        assertEquals(2, FeedbackListController.countUnread(app));
    }
}

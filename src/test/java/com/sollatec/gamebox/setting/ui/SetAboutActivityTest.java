package com.sollatec.gamebox.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.sollatec.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About shows the app's version and its rows open their links. */
@RunWith(RobolectricTestRunner.class)
public class SetAboutActivityTest {

    @Test
    public void showsVersionAndOpensHelp() throws Exception {
        SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(activity.getString(R.string.set_about_version, version),
                ((TextView) activity.findViewById(R.id.app_version)).getText().toString());

        activity.findViewById(R.id.about_help).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.gamebox_help)), intent.getData());
    }
}

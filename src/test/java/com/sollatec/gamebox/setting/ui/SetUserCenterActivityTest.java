package com.sollatec.gamebox.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.communication.ui.UserCenterActivity;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in with Weibo (through the share SDK stand-in's account file) opens the profile; log out returns. */
@RunWith(RobolectricTestRunner.class)
public class SetUserCenterActivityTest {

    @Test
    public void weiboSignInOpensTheProfileAndLogOutReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileWriter accounts = new FileWriter(new File(app.getFilesDir(), "sharesdk_accounts.properties"));
        accounts.write("SinaWeibo.userID=42\nSinaWeibo.nickname=Dragon\nSinaWeibo.name=Dragon\nSinaWeibo.gender=m\n");
        accounts.close();
        Intent intent = new Intent(app, SetUserCenterActivity.class);
        intent.putExtra("isend", 2);
        SetUserCenterActivity signIn = Robolectric.buildActivity(SetUserCenterActivity.class, intent).setup().get();

        signIn.findViewById(R.id.sp_c_set_usercenter_wb_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(signIn).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), profile.getComponent().getClassName());

        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, profile).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dragon", ((TextView) center.findViewById(R.id.name_text)).getText().toString());

        ((View) center.findViewById(R.id.title_listButton).findViewWithTag(0)).performClick();
        Intent back = shadowOf(center).getNextStartedActivity();
        assertEquals(SetUserCenterActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(PrefStore.isPrefFlag19517(app));
    }
}

package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sollatec.gamebox.util.PrefStore;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the app is upgraded, the pending install is cleared, the file code reset and bcd/ emptied. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePackageReplacedReceiverTest {

    @Test
    public void upgradeClearsPendingUpdateAndRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "GameboxUpdate/gamebox_2.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        new UpdateStateManager(app).saveInstallPath(apk.getAbsolutePath());
        PrefStore.setGameList(app, "7");
        File bcd = new File(app.getApplicationInfo().dataDir, "bcd");
        bcd.mkdirs();
        new FileWriter(new File(bcd, "001")).close();

        Intent intent = new Intent("android.intent.action.PACKAGE_REPLACED", Uri.parse("package:com.sollatec.gamebox"));
        new UpdatePackageReplacedReceiver().onReceive(app, intent);

        assertEquals(UpdateStateManager.STATE_NONE, new UpdateStateManager(app).loadState().state);
        assertFalse(apk.exists());
        assertEquals("0", PrefStore.getFileCode(app));
        assertEquals(0, bcd.listFiles().length);
    }
}

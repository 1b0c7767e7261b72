package com.sollatec.gamebox.gamemanager.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.gamemanager.update.UpdateGameRecord;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.util.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Games found to have a newer version are stored, flagged and announced to the game screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateGameMgrTest {

    @Test
    public void gameWithANewerVersionIsRecordedAndAnnounced() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.outdated";
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.outdated";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        AppEntry game = new AppEntry("com.example.outdated");
        GameManager.addGame(game);
        game.setUpdateAvailable(true);
        final List<String> announced = new ArrayList<String>();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getAction());
            }
        }, new IntentFilter(UpdateGameMgr.ACTION_MORE_GAME_UPDATE));
        UpdateGameMgr manager = UpdateGameMgr.getInstance();

        broadcasts.sendBroadcast(new Intent(GameManager.ACTION_GAME_NEED_UPDATE));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, announced.size());
        assertTrue(manager.isHasUpdate());
        assertTrue(PrefStore.isGameUpdateFlagSet(RuntimeEnvironment.getApplication()));
        ArrayList<?> rows = (ArrayList<?>) manager.queryByPackage("com.example.outdated");
        assertEquals(1, rows.size());
        assertEquals("com.example.outdated", ((UpdateGameRecord) rows.get(0)).getPkg());
        game.setUpdateAvailable(false);
    }
}

package com.sollatec.gamebox.addgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;

import org.junit.Test;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Launchable apps not yet in the game list are offered; the ticked ones join My games.
 */
@RunWith(RobolectricTestRunner.class)
public class AddLocalGameActivityTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private <T extends ActivityController<?>> T open(T screen) {
        screens.add(screen);
        return screen;
    }

    @After
    public void closeScreens() {
        // Closed screens stop listening, so later tests' broadcasts do not reach them.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private void installLaunchable(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    private boolean inGameList(String pkg) {
        for (AppEntry entry : GameManager.copyGames()) {
            if (pkg.equals(entry.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tickedAppIsAddedToTheGameListOnConfirm() throws Exception {
        // The game list is read first, so apps installed afterwards are not in it yet.
        GameManager.copyGames();
        installLaunchable("com.example.local.one", "Local One");
        installLaunchable("com.example.local.two", "Local Two");
        AddLocalGameActivity activity = open(Robolectric.buildActivity(AddLocalGameActivity.class)).setup().get();
        // The grid sits behind the loading view until the app list arrives.
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(R.id.add_local_grid_view) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridView grid = (GridView) activity.findViewById(R.id.add_local_grid_view);
        ListAdapter adapter = grid.getAdapter();
        int one = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("com.example.local.one".equals(((AppEntry) adapter.getItem(i)).getPackageName())) {
                one = i;
            }
        }
        assertTrue(one >= 0);

        View cell = adapter.getView(one, null, grid);
        cell.findViewById(R.id.local_view_item).performClick();
        Button confirm = (Button) activity.findViewById(R.id.add_local_confirm);
        assertEquals(activity.getString(R.string.local_button_add) + "（1）", confirm.getText().toString());
        confirm.performClick();

        assertTrue(inGameList("com.example.local.one"));
        assertTrue(!inGameList("com.example.local.two"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoNewAppsThePickerStopsLoadingAndIsEmpty() throws Exception {
        GameManager.copyGames();
        AddLocalGameActivity activity = open(Robolectric.buildActivity(AddLocalGameActivity.class)).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(R.id.add_local_grid_view) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        GridView grid = (GridView) activity.findViewById(R.id.add_local_grid_view);
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void confirmBeforeTheAppListArrivesAsksForAGame() throws Exception {
        // Resumed without idling the main looper, so the app list broadcast is not handled yet.
        AddLocalGameActivity activity = open(Robolectric.buildActivity(AddLocalGameActivity.class)).create().start().resume().get();
        activity.findViewById(R.id.add_local_confirm).performClick();

        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sui_toast_text);
        assertEquals("请至少选择一个游戏！", toast.getText().toString());
        assertFalse(activity.isFinishing());
    }
}

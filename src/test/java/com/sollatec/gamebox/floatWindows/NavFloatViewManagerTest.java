package com.sollatec.gamebox.floatWindows;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.sollatec.gamebox.main.module.localgames.AppEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavFloatViewManagerTest {

	private static List<ActivityManager.RunningTaskInfo> onTop(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		return Collections.singletonList(task);
	}

	@Test
	public void floatIconShowsOverAListedGameAndGoesWhenTheGameLeaves() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(onTop("com.game.nav"));
		// no memory clean on this launch (ControlPanelTest's clean must not fall in its 30 s pause)
		AppLauncher.removeSpeedApp("com.game.nav");
		NavFloatViewManager manager = NavFloatViewManager.getInstance(context);
		synchronized (NavFloatViewManager.gamesLock) {
			NavFloatViewManager.games = new ArrayList<AppEntry>(
					Collections.singletonList(new AppEntry("com.game.nav", "Game Nav")));
		}

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(manager.isFloatIconVisible());

		shadowOf(am).setTasks(onTop("com.android.launcher"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(manager.isIconShown());
		// lets the launch greeting toast fly off within this test
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}
}

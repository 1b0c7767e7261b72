package com.sollatec.gamebox.floatWindows;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NavFloatViewManagerTest {

	private static List<ActivityManager.RunningTaskInfo> onTop(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		return Collections.singletonList(task);
	}

	/** The manager is a singleton whose polling stops with the test that made it. */
	@Before
	public void forgetManager() {
		ReflectionHelpers.setStaticField(NavFloatViewManager.class, "instance", null);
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

	@Test
	public void watcherOutlivesAnEmptyTaskListAndABatteryChangeAfterAGameWithTheIconOff() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// an empty running-task list first, as newer platforms give
		shadowOf(am).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
		AppLauncher.removeSpeedApp("com.game.on");
		AppLauncher.removeSpeedApp("com.game.off");
		PrefStore.putFlag("com.game.off", false);
		NavFloatViewManager manager = NavFloatViewManager.getInstance(context);
		synchronized (NavFloatViewManager.gamesLock) {
			NavFloatViewManager.games = new ArrayList<AppEntry>(Arrays.asList(
					new AppEntry("com.game.on", "Game On"), new AppEntry("com.game.off", "Game Off")));
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		shadowOf(am).setTasks(onTop("com.game.on"));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(manager.isIconShown());

		// a listed game with its icon turned off: the battery updates must stop with the icon
		shadowOf(am).setTasks(onTop("com.game.off"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(manager.isIconShown());
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}
}

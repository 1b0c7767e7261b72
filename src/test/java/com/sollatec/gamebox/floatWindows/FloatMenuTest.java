package com.sollatec.gamebox.floatWindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.raiderdialog.RaiderDialog;
import com.sollatec.gamebox.timer.TimerManager;
import com.sollatec.gamebox.timer.TimerSetFloatWindow;
import com.sollatec.gamebox.util.PrefStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The float icon over a listed game: a tap opens the arc menu, a long press the full panel. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
	private static final String GAME = "com.game.t";
	private Context context;
	private NavFloatViewManager manager;

	/** The manager is a singleton bound to the application of the test that made it. */
	private static void forgetManager() throws Exception {
		Field instance = NavFloatViewManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Before
	public void iconOverTheGame() throws Exception {
		forgetManager();
		context = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(GAME, GAME + ".Main");
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = GAME;
		game.applicationInfo.nonLocalizedLabel = "Game T";
		shadowOf(context.getPackageManager()).installPackage(game);
		AppLauncher.removeSpeedApp(GAME);
		// docked in the top-left corner, where the arc has room
		PrefStore.setIconX(context, 0);
		PrefStore.setIconY(context, 0);

		manager = NavFloatViewManager.getInstance(context);
		synchronized (NavFloatViewManager.gamesLock) {
			NavFloatViewManager.games = new ArrayList<AppEntry>(Collections.singletonList(new AppEntry(GAME, "Game T")));
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(manager.isFloatIconVisible());
	}

	@After
	public void release() throws Exception {
		manager.removeIcon(context);
		forgetManager();
	}

	private void touch(int action, long downTime) {
		manager.floatIcon.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 5, 5, 0));
	}

	private static <T extends View> T shown(Class<T> type) {
		ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	@Test
	public void longPressOpensThePanelWhoseTimerButtonSetsATimerForTheGame() {
		TimerManager timers = TimerManager.getInstance();
		timers.cancelAllTimers(GAME, context);
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(MotionEvent.ACTION_UP, down);
		ControlPanel panel = shown(ControlPanel.class);
		assertFalse(manager.isFloatIconVisible());

		panel.findViewById(R.id.fun_extra).performClick();
		ShadowLooper.idleMainLooper();
		TimerSetFloatWindow window = shown(TimerSetFloatWindow.class);
		assertTrue(manager.isFloatIconVisible());
		window.findViewById(R.id.tens_minute_picker).findViewById(R.id.iv_decrement).performClick();
		window.findViewById(R.id.button_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, timers.getTimersByPkgName(context, GAME).size());

		// the closed panel's clock stops after its next tick
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		panel.clockView.setText("");
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("", panel.clockView.getText().toString());
	}

	@Test
	public void tapOpensTheArcWhoseStrategyButtonShowsTheGamesStrategyDialog() {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down);
		touch(MotionEvent.ACTION_UP, down);
		ShadowLooper.idleMainLooper();
		assertTrue(manager.floatIcon.menuOpen);

		manager.floatIcon.menuButtons[1].performClick();
		Intent started;
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (started != null && !RaiderFloatWindowService.class.getName().equals(started.getComponent().getClassName()));
		Robolectric.buildService(RaiderFloatWindowService.class, started).create().startCommand(0, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RaiderDialog && dialog.isShowing());
		TextView title = dialog.findViewById(R.id.gamebox_raider_dialog_title_view);
		assertTrue(title.getText().toString(), title.getText().toString().startsWith("Game T"));
	}
}

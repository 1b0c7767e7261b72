package com.sollatec.gamebox.iconmanagement.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IconManagementActivityTest {

	private static void installApp(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static List<String> packages() {
		List<String> result = new ArrayList<String>();
		for (AppEntry g : GameManager.copyGames()) {
			result.add(g.getPackageName());
		}
		return result;
	}

	private static void touch(Workspace workspace, int action, float x, float y) {
		workspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void longPressDragOntoAnotherIconReordersAndTheOrderIsSaved() throws Exception {
		ArrayList<AppEntry> games = new ArrayList<AppEntry>();
		for (String pkg : new String[] {"com.example.alpha", "com.example.beta", "com.example.gamma"}) {
			installApp(pkg);
			AppEntry game = new AppEntry(pkg);
			game.setPosition(games.size());
			games.add(game);
		}
		GameManager.setGames(games);
		List<String> before = packages();

		ActivityController<IconManagementActivity> controller =
				Robolectric.buildActivity(IconManagementActivity.class).setup();
		Workspace workspace = (Workspace) controller.get().findViewById(R.id.workspace);
		View first = workspace.getChildAt(0);
		View third = workspace.getChildAt(2);
		float x = third.getLeft() + third.getWidth() / 2f;
		float y = third.getTop() + third.getHeight() / 2f;

		touch(workspace, MotionEvent.ACTION_DOWN, first.getLeft() + first.getWidth() / 2f,
				first.getTop() + first.getHeight() / 2f);
		// the long press is a 500 ms timer on its own thread
		Thread.sleep(800);
		shadowOf(Looper.getMainLooper()).idle();
		// the first move lifts the icon to the finger, the second finds the icon under it
		touch(workspace, MotionEvent.ACTION_MOVE, x, y);
		touch(workspace, MotionEvent.ACTION_MOVE, x, y);
		touch(workspace, MotionEvent.ACTION_UP, x, y);
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0)), packages());
	}
}

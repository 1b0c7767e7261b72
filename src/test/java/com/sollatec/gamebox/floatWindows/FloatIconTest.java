package com.sollatec.gamebox.floatWindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sollatec.gamebox.util.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FloatIconTest {

	/** Shows the icon at x and waits (real time: the idle timer and the slide run on the clock) until it has docked. */
	private FloatIcon dockFrom(int x) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		FloatIcon icon = new FloatIcon(context);
		icon.getWindowParams().x = x;
		icon.getWindowParams().y = icon.screenHeight / 2;
		icon.reveal();
		// one message at a time, so a slide that keeps posting cannot hold the test
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !(icon.hidden && icon.showAnim != null && icon.showAnim.isEnded()
				&& !icon.showAnim.isRunning())) {
			if (looper.isIdle()) {
				Thread.sleep(5);
			}
			looper.runOneTask();
		}
		return icon;
	}

	@Test
	public void idleIconDocksPartlyPastTheNearerSideEdge() throws Exception {
		FloatIcon right = dockFrom(10000);
		int x = right.getWindowParams().x;
		assertTrue(right.hidden);
		assertTrue("x=" + x, x > right.screenWidth - right.iconWidth && x < right.screenWidth);
		// the docked place is what the next icon starts from
		assertEquals(x, PrefStore.getIconX(RuntimeEnvironment.getApplication()));
		// taken off the screen the way NavFloatViewManager.removeIcon does
		right.releaseViews();
		right.windowManager.removeView(right);
	}
}

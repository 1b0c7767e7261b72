package com.sollatec.gamebox.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainSplashActivity;
import com.sollatec.gamebox.main.ui.MainTabActivity;
import com.sollatec.gamebox.sui.view.ViewPointPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private static Intent launch() {
		MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunPassesTheWelcomePagesThenLaterRunsGoStraightToTheTabs() {
		Intent next = launch();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// the enter button is on the last guide page
		((ViewPointPager) welcome.findViewById(R.id.welcome_pager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View enter = welcome.findViewById(R.id.welcome_guide_enter);
		assertTrue(enter.performClick());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(MainTabActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		assertEquals(MainTabActivity.class.getName(), launch().getComponent().getClassName());
	}
}

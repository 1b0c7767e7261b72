package com.sollatec.gamebox.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.ui.GameListTitleActivity;
import com.sollatec.gamebox.addgame.ui.SearchAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BaseTitleActivityTest {

	@Test
	public void titleButtonsReachTheScreenAndTheTitleBarGoesBack() {
		// Offline, so the screen's own list request fails without a server.
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		GameListTitleActivity activity = Robolectric.buildActivity(GameListTitleActivity.class,
				new Intent().putExtra(GameListTitleActivity.EXTRA_TITLE, "Games")).setup().get();
		assertEquals("Games", ((TextView) activity.findViewById(R.id.title_textView)).getText().toString());
		// The screen's content sits in the frame below the title bar.
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.content_ui_ll);
		assertEquals(1, content.getChildCount());

		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.title_listButton);
		buttons.getChildAt(0).performClick();
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchAcitvity.class.getName(), started.getComponent().getClassName());

		activity.findViewById(R.id.title_titleBar).performClick();
		assertTrue(activity.isFinishing());
	}
}

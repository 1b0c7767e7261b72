package com.sollatec.gamebox.sui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingViewTest {

	@Test
	public void standsInForItsViewAndRetryCallsBackAfterShowingTheSpinner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout parent = new LinearLayout(activity);
		ListView list = new ListView(activity);
		parent.addView(list);
		LoadingView loading = new LoadingView(activity);
		loading.attachTo(list);
		assertSame(loading, parent.getChildAt(0));

		final String[] shownOnRetry = new String[1];
		final TextView message = (TextView) loading.findViewById(R.id.load_bar_msg_text);
		loading.setCallback(new RetryListener() {
			@Override
			public void onRetry() {
				shownOnRetry[0] = message.getText().toString();
			}
		});
		loading.showWithRetry(R.drawable.icon_hint_nointernet, "failed", true);
		loading.findViewById(R.id.load_bar_retry_button).performClick();
		assertEquals("加载中", shownOnRetry[0]);
		assertEquals(View.GONE, loading.findViewById(R.id.load_bar_retry_button).getVisibility());

		loading.detach();
		assertSame(list, parent.getChildAt(0));
	}

	@Test
	public void keepsTheCoveredViewsPlaceAmongItsSiblings() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout parent = new LinearLayout(activity);
		ListView list = new ListView(activity);
		TextView footer = new TextView(activity);
		parent.addView(list);
		parent.addView(footer);
		LoadingView loading = new LoadingView(activity);

		loading.attachTo(list);
		assertSame(loading, parent.getChildAt(0));
		loading.detach();
		assertSame(list, parent.getChildAt(0));
		assertSame(footer, parent.getChildAt(1));
	}
}

package com.sollatec.gamebox.sui.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

	private final int[] refreshes = new int[1];
	private final int[] pulls = new int[1];

	private XListView showList(String... rows) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity);
		list.setListEventListener(new ListEventListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}

			@Override
			public void onLoadMore() {
				pulls[0]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
		return list;
	}

	@Test
	public void reachingTheFooterAsksOnceForTheNextPageUntilLoadMoreIsEnabledAgain() {
		XListView list = showList("a", "b", "c");
		assertEquals(1, refreshes[0]);
		list.requestLayout();
		ShadowLooper.idleMainLooper();
		assertEquals(1, refreshes[0]);

		// The screen re-enables load-more once the page has arrived.
		list.setLoadMoreEnabled(true);
		list.requestLayout();
		ShadowLooper.idleMainLooper();
		assertEquals(2, refreshes[0]);

		// The last page turns it off: no more requests.
		list.setLoadMoreEnabled(false);
		list.requestLayout();
		ShadowLooper.idleMainLooper();
		assertEquals(2, refreshes[0]);
	}

	@Test
	public void pullingTheTopDownAsksForTheLatestOnlyWhileRefreshIsEnabled() {
		XListView list = showList("a");
		pull(list);
		assertEquals(1, pulls[0]);
		pull(list);
		assertEquals(1, pulls[0]);
		list.stopRefresh();
		list.setPullRefreshEnabled(false);
		pull(list);
		assertEquals(1, pulls[0]);
		list.setRefreshEnabled(true);
		pull(list);
		assertEquals(2, pulls[0]);
	}

	private void pull(XListView list) {
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 1000, 0));
	}
}

package com.sollatec.gamebox.sui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sollatec.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuiTabLayoutTest {

	private static final ViewFactory PAGES = new ViewFactory() {
		@Override
		public View createView(int position) {
			return new View(Robolectric.buildActivity(Activity.class).get());
		}
	};

	private SuiTabLayout newLayout(TabModel model) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SuiTabLayout layout = new SuiTabLayout(activity);
		activity.setContentView(layout);
		layout.setAdapter(model);
		return layout;
	}

	@Test
	public void stripSelectionFollowsThePagerAndTabClicksMoveThePager() {
		SuiTabLayout layout = newLayout(new TabModel(PAGES, "Hot", "New", "Mine"));
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
		assertEquals(3, strip.tabsContainer.getChildCount());
		assertEquals("New", ((TextView) strip.tabsContainer.getChildAt(1)).getText().toString());
		assertTrue(strip.tabsContainer.getChildAt(0).isSelected());

		final int[] selected = { -1 };
		layout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected[0] = position;
			}
		});
		layout.setCurrentItem(2);
		assertEquals(2, layout.getCurrentItem());
		assertEquals(2, selected[0]);
		assertTrue(strip.tabsContainer.getChildAt(2).isSelected());
		assertFalse(strip.tabsContainer.getChildAt(0).isSelected());

		strip.tabsContainer.getChildAt(1).performClick();
		assertEquals(1, layout.getCurrentItem());
		assertTrue(strip.tabsContainer.getChildAt(1).isSelected());
		assertFalse(strip.tabsContainer.getChildAt(2).isSelected());
	}

	@Test
	public void withoutTitlesTheXmlChildrenAreTheTabs() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SuiTabLayout layout = new SuiTabLayout(activity);
		TextView first = new TextView(activity);
		TextView second = new TextView(activity);
		layout.addView(first);
		layout.addView(second);
		layout.setAdapter(new TabModel(PAGES));
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
		assertEquals(2, strip.tabsContainer.getChildCount());
		assertTrue(strip.tabsContainer.getChildAt(1) == second);
	}
}

package com.sollatec.gamebox.sui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.communication.expression.ExpressionPageData;
import com.sollatec.gamebox.communication.expression.ExpressionView;
import com.sollatec.gamebox.communication.expression.OnExpressionClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The expression panel: a tab per group, each page a ViewPagePager of grids of 3 x 7 cells.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewPagePagerTest {

	@Test
	public void gridsPageTheGroupAndACellClickNamesItsCode() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExpressionView panel = new ExpressionView(activity, null);
		activity.setContentView(panel);
		final String[] selected = new String[1];
		panel.setOnExpressionClickListener(new OnExpressionClickListener() {
			@Override
			public void onExpressionSelected(String code) {
				selected[0] = code;
			}
		});
		panel.setExpressionData(new ExpressionPageData(activity));
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) panel.findViewById(R.id.tabs);
		assertEquals("QQ", ((TextView) strip.tabsContainer.getChildAt(1)).getText().toString());

		// The QQ group: 42 codes make two full pages of 21.
		strip.tabsContainer.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ViewPager tabPager = (ViewPager) panel.findViewById(R.id.pager);
		ViewPagePager group = (ViewPagePager) tabPager.getAdapter().instantiateItem(tabPager, 1);
		ViewPager gridPager = findPager(group);
		assertEquals(2, gridPager.getAdapter().getCount());
		GridView secondPage = (GridView) gridPager.getAdapter().instantiateItem(gridPager, 1);
		assertEquals(21, secondPage.getAdapter().getCount());
		secondPage.performItemClick(new View(activity), 2, 2);
		assertEquals("/f023", selected[0]);
	}

	private ViewPager findPager(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewPager) {
				return (ViewPager) child;
			} else if (child instanceof ViewGroup && findPager((ViewGroup) child) != null) {
				return findPager((ViewGroup) child);
			}
		}
		return null;
	}
}

/*
 * Pages over a fixed list of ready-made views. Each page's key object is the view itself, which is
 * added to the ViewPager when needed and removed when destroyed.
 */
package com.sollatec.gamebox.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * VIewPager 滑动adapter
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> pages;

	public ViewPagerAdapter(List<View> pages) {
		// A null list gives a pager with no pages.
		if (pages == null) {
			this.pages = new ArrayList<View>();
		} else {
			this.pages = pages;
		}
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager viewPager = (ViewPager) container;
		// The view must not already have a parent, or addView throws.
		viewPager.addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		viewPager.removeView(pages.get(position));
	}

}

package com.sollatec.gamebox.sui.view;

import android.support.v4.view.ViewPager;

/**
 * convert the page change notification of ViewPager into the corresponding
 * dot views' selection
 */
 class PageChangeForwarder implements ViewPager.OnPageChangeListener {
	final ViewPointPager pager;

	PageChangeForwarder(ViewPointPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// dispatch state change
		if (pager.pageChangeListener != null) {
			// Each event is forwarded only when a listener is set.
			pager.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// dispatch scrolling event
		if (pager.pageChangeListener != null) {
			pager.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int page) {
		// update dot views' selection
		pager.selectDot(page);
		// selectDot always runs before the listener, whether or not a listener is set.
		if (pager.pageChangeListener != null){
			pager.pageChangeListener.onPageSelected(page);
		}
	}
}

/*
 * Highlights the dot for the selected page in the indicator's dot container.
 */
package com.sollatec.gamebox.main.widget;

import android.widget.ImageView;

import com.sollatec.gamebox.R;

class IndicatorPageListener implements PageChangeListener {
	final GBGridViewIndicator indicator;

	IndicatorPageListener(GBGridViewIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageSelected(int page) {
		// With no dots there is nothing to highlight.
		if (indicator.dotContainer.getChildCount() < 1) {
			return;
		}
		// Every dot is reset to idle before the selected one is highlighted. With 3 dots and page
		// 1, dots 0 and 2 become idle and dot 1 is highlighted.
		for (int i = 0; i < indicator.dotContainer.getChildCount(); i++) {
			((ImageView) indicator.dotContainer.getChildAt(i))
					.setImageResource(R.drawable.gamebox_gridindicator_idle);
		}
		((ImageView) indicator.dotContainer.getChildAt(page))
				.setImageResource(R.drawable.gamebox_gridindicator_fucos);
	}
}

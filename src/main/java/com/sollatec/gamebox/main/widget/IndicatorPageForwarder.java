/*
 * Forwards each scroll shift from the grid to the indicator, which updates its dots by that shift.
 */
package com.sollatec.gamebox.main.widget;

class IndicatorPageForwarder implements PageScrollListener {

	final GBGridViewIndicator indicator;
	
	IndicatorPageForwarder(GBGridViewIndicator indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public void onPageScrolled(int shift) {
		this.indicator.updateDots(shift);
		return;
	}
}

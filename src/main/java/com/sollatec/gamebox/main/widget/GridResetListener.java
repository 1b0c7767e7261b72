/*
 * On dismiss, resets the grid: removes its views, scrolls to the origin, returns to page zero and
 * lays the items out again.
 */
package com.sollatec.gamebox.main.widget;

class GridResetListener implements OnDismissListener {

	final GBGridView grid;
	
	GridResetListener(GBGridView grid) {
		this.grid = grid;
	}
	
	@Override
	public void onDismiss() {
		grid.removeAllViews();
		grid.scrollTo(0, 0);
		grid.currentPage = 0;
		grid.layoutItems();
	}
}

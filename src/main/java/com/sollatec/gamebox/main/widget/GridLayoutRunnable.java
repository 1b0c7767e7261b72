/*
 * Runnable that asks the given grid view for a new layout pass when run.
 */
package com.sollatec.gamebox.main.widget;

class GridLayoutRunnable implements Runnable {

	final GBGridView grid;
	
	GridLayoutRunnable(GBGridView grid) {
		this.grid = grid;
	}
	
	public void run() {
		this.grid.requestLayout();
	}
}

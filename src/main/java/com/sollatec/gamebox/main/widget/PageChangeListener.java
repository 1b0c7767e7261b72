/*
 * Receives the index of the page that has just been selected.
 */
package com.sollatec.gamebox.main.widget;

public interface PageChangeListener {
	void onPageSelected(int page);
}

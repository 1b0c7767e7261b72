/*
 * Receives the scroll shift of the paged view as it moves.
 */
package com.sollatec.gamebox.main.widget;

public interface PageScrollListener {
	void onPageScrolled(int shift);
}

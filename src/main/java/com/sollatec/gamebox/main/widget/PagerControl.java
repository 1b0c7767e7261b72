/*
 * Lets callers refresh a paged view and read its page count and current page.
 */
package com.sollatec.gamebox.main.widget;

public interface PagerControl {

	void refresh();

	int getPageCount();

	int getCurrentPage();
}

/*
 * Supplies an item count and items by position for preview views.
 */
package com.sollatec.gamebox.sui.preview;

public interface DataSource {
	int getCount();
	
	Object getItem(int position);
}

/*
 * Receives clicks and long clicks on an item with its position, type and data.
 */
package com.sollatec.gamebox.main.widget;

import android.view.View;

public interface ItemActionListener {

	void onItemClick(View view, int position, long type, Object data);

	void onItemLongClick(View view, int position, long type, Object data);
}

/*
 * Abstract adapter contract supplying an item count, items, a view per position and a row and
 * column count; by default there is one view type, type 0.
 */
package com.sollatec.gamebox.sui.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseListAdapter {

	public abstract int getCount();

	public abstract Object getItem(int position);

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType() {
		return 0;
	}

	public abstract int getRowCount();

	public abstract int getColumnCount();

	public abstract View getView(int position, View convertView, ViewGroup parent);
}

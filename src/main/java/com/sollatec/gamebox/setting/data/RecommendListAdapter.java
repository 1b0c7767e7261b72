/*
 * Passes the view factory and item source straight to ConfigurableListAdapter and adds no
 * behaviour of its own.
 */
package com.sollatec.gamebox.setting.data;

import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.adapter.IndexedViewFactory;
import com.sollatec.gamebox.adapter.ItemSource;

public class RecommendListAdapter extends ConfigurableListAdapter {

	public RecommendListAdapter(IndexedViewFactory factory, ItemSource source) {
		super(factory, source);
	}

}

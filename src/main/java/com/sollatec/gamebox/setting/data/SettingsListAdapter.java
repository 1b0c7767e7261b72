/*
 * Hands its factory and source unchanged to ConfigurableListAdapter and defines nothing further.
 */
package com.sollatec.gamebox.setting.data;

import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.adapter.IndexedViewFactory;
import com.sollatec.gamebox.adapter.ItemSource;

public class SettingsListAdapter extends ConfigurableListAdapter {

	public SettingsListAdapter(IndexedViewFactory factory, ItemSource source) {
		super(factory, source);
	}

}

/*
 * List pager adapter over the given items that also keeps the welcome activity it belongs to.
 */
package com.sollatec.gamebox.main.widget;

import java.util.List;

import com.sollatec.gamebox.adapter.ListPagerAdapter;

class WelcomeListAdapter extends ListPagerAdapter {

	 final WelcomeActivity activity;
	
	public WelcomeListAdapter(WelcomeActivity activity, List items) {
		super(items);
		this.activity = activity;
	}
}

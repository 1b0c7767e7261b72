/*
 * Holds the title view of one row for RaiderListAdapter.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.widget.TextView;

class RaiderHolder{
	final RaiderListAdapter adapter;
	
	RaiderHolder(RaiderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView titleView;
}

/*
 * Click handler that ignores the clicked view and asks the single-game activity to open its search
 * web page.
 */
package com.sollatec.gamebox.raider.ui;

import android.view.View;
import android.view.View.OnClickListener;

class RaiderActivityClickListener implements OnClickListener{
	
	final RaiderSingleGameActivity activity;
	
	RaiderActivityClickListener(RaiderSingleGameActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openSearchWeb();
	}
	

}

/*
 * Click handler for the title bar: a click on the view with id title_titleBar calls the activity's
 * onBackPressed, and clicks on any other id do nothing.
 */
package com.sollatec.gamebox.baseactivity;

import android.view.View;
import android.view.View.OnClickListener;

import com.sollatec.gamebox.R;

class BackClickListener implements OnClickListener {
	
	final BaseTitleActivity activity;
	
	BackClickListener(BaseTitleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_titleBar:
			activity.onBackPressed();
			break;
		default:
			break;
		}
	}

}

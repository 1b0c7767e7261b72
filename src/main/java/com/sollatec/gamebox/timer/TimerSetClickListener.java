/*
 * Click handler that opens TimerSetDialogActivity with the activity's game package name and app
 * label under the extra keys gamePkgName and gamelabel, which the dialog must read exactly.
 */
package com.sollatec.gamebox.timer;

import android.content.Intent;
import android.view.View;

class TimerSetClickListener implements View.OnClickListener {
	final SingleGameTimersActivity activity;

	TimerSetClickListener(SingleGameTimersActivity singleGameTimersActivity) {
		this.activity = singleGameTimersActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				TimerSetDialogActivity.class);
		intent.putExtra("gamePkgName", activity.gamePkgName);
		intent.putExtra("gamelabel", activity.appLabel);
		activity.startActivity(intent);
	}
}

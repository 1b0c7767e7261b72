package com.sollatec.gamebox.timer;

import android.view.View;

import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;

/**
 * On click, passes the row's pkgName and context to RaiderNavigator.openSingleTimers; both are
 * read at click time, not when the listener is built.
 */
class GameLaunchListener implements View.OnClickListener {
	final TimerItemViewWithTvLast itemView;

	GameLaunchListener(TimerItemViewWithTvLast itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		RaiderNavigator.openSingleTimers(itemView.pkgName, itemView.getContext());
	}
}

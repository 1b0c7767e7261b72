/*
 * Opens the detail view for a tapped game through the activity's requester, passing along the
 * activity's appBean and the activity itself.
 */
package com.sollatec.gamebox.addgame.ui;

import android.view.View;
import android.widget.AdapterView;

import com.sollatec.gamebox.raider.strategy.GameInfo;

class GameDetailItemClickListener implements AdapterView.OnItemClickListener {

	final GameDetailTitleActivity activity;

	GameDetailItemClickListener(GameDetailTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter must hold GameInfo items, since any other type fails this cast.
		GameInfo gameInfo = (GameInfo) parent.getAdapter().getItem(position);
		activity.requester.launchRaiderDetail(gameInfo, activity.appBean,
				activity);
	}

}

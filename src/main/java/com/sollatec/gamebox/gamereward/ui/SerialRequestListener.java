/*
 * Starts a serial request for the current reward and keeps the returned id so that
 * RewardDetailActivity.handleIntent can match the reply; meanwhile it disables the button and
 * shows a loading label.
 */
package com.sollatec.gamebox.gamereward.ui;

import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.gamereward.module.RewardCache;

class SerialRequestListener implements View.OnClickListener {
	final RewardDetailActivity activity;
	SerialRequestListener(RewardDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.pendingRequestId = RewardCache.getInstance().requestRewardByType(
				"ACTION_GET_GAME_Serial", activity.reward.getActiveId());

		activity.serialButton.setOnClickListener(null);
		activity.serialButton.setText(activity.getString(R.string.loading));
	}
}

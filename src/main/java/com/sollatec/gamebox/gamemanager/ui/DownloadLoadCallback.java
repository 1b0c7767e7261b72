/*
 * Retry listener for the update page's loading view, holding the updatable list from when it was
 * made. A null or empty list shows the all-up-to-date notice. Otherwise it resends the stored
 * request, or reattaches updateAdapter if one exists.
 */
package com.sollatec.gamebox.gamemanager.ui;

import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.view.RetryListener;

import java.util.ArrayList;

class DownloadLoadCallback implements RetryListener {
	final DownManagerTitleActivity activity;
	final ArrayList items;

	DownloadLoadCallback(DownManagerTitleActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onRetry() {
		if (items != null && items.size() > 0) {
			if (activity.updateAdapter == null) {
				if (!activity.pkgNames.isEmpty() || !activity.pkgNames.equals("")) {
					// This literal matches the activity's ACTION_GET_UPDATE_GAME, so the reply
					// reaches handleIntent.
					activity.requester.requestUpdate("action_get_update_game", activity.pkgNames);
				}
			} else {
				activity.updateListView.setAdapter(activity.updateAdapter);
			}
		} else {
			activity.badgeView.setVisibility(View.GONE);
			activity.updateLoading.showIconWithText(R.drawable.maid_common_image_happy,
					activity.getString(R.string.gamebox_mygames_allnewest));
		}
	}
}

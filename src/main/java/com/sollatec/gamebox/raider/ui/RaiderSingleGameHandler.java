/*
 * Handler that turns message codes from the single-game screen into list and layout updates on
 * RaiderSingleGameActivity. It reads that activity's package-visible views and delay directly.
 */
package com.sollatec.gamebox.raider.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.download.DownloadError;

class RaiderSingleGameHandler extends Handler{
	
	final RaiderSingleGameActivity activity;
	
	RaiderSingleGameHandler(RaiderSingleGameActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			// Forwards 0 and ERR_NONE to the activity's list-loaded method.
			activity.onListLoaded(0, DownloadError.ERR_NONE);
			break;
		case 2:
			// A failed load also stops loading and marks the list failed, while the empty-network
			// case below only shows a message.
			activity.listView.showMessage(R.string.raider_load_failed, activity.delayMillis);
			activity.listView.stopLoading();
			activity.listView.setLoadFailed(true);
			break;
		case 5:
			activity.listView.showMessage(R.string.network_empty, activity.delayMillis);
			break;

		case 6:
			// only the error layout stays visible
			activity.listView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	
	}
}

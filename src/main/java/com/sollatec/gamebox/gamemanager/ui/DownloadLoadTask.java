/*
 * Loads the download list through activity.downloadLoader and then binds it. doInBackground must
 * run first, since onPostExecute reads downloadItems and replaces downloadAdapter.
 */
package com.sollatec.gamebox.gamemanager.ui;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.gamemanager.adapter.GameListAdapter;
import com.sollatec.gamebox.gamemanager.util.BackgroundTask;

class DownloadLoadTask extends BackgroundTask {
	final DownManagerTitleActivity activity;

	DownloadLoadTask(DownManagerTitleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute() {
		// An empty list leaves the loading view attached with the empty notice, but the adapter is
		// still set.
		if (activity.downloadItems.size() == 0)
			activity.downloadLoading.showIconWithText(
					R.drawable.maid_common_image_remind,
					activity.getString(R.string.gamebox_mygames_download_empty));
		else
			activity.downloadLoading.detach();
		activity.downloadAdapter = new GameListAdapter(activity,
				activity.downloadItems);
		activity.downloadListView.setAdapter(activity.downloadAdapter);
		// Set last, so the event handlers refresh the list only once the new adapter is in place.
		activity.downloadLoaded = true;
	}

	@Override
	public void doInBackground() {
		activity.downloadItems = activity.downloadLoader.load();
	}
}

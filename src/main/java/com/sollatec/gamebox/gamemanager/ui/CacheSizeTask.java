/*
 * Clears duplicate APKs and then reports the outcome in a toast. doInBackground stores the freed
 * size and the file count on the shared ClearCacheClickListener, and onPostExecute reads them
 * back. onPostExecute must therefore run after doInBackground has filled them in.
 */
package com.sollatec.gamebox.gamemanager.ui;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.gamemanager.adapter.GameListAdapter;
import com.sollatec.gamebox.gamemanager.util.ApkCleaner;
import com.sollatec.gamebox.gamemanager.util.BackgroundTask;
import com.sollatec.gamebox.sui.ToastMaker;

class CacheSizeTask extends BackgroundTask {
	final ClearCacheClickListener listener;

	CacheSizeTask(ClearCacheClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute() {
		String message = "";

		// A size that converts to zero megabytes shows the already-cleared message instead of the
		// size-and-count text.
		if (GameListAdapter.bytesToMegabytes(listener.selectedSize) == 0) {
			message = listener.activity.getString(R.string.gamebox_have_cleared);
		} else
			message = listener.activity
					.getString(R.string.gamebox_cache_clear_info_1)
					+ GameListAdapter.bytesToMegabytes(listener.selectedSize)
					+ listener.activity
							.getString(R.string.gamebox_cache_clear_info_2)
					+ listener.selectedCount
					+ listener.activity
							.getString(R.string.gamebox_cache_clear_info_3);

		ToastMaker.showToast(listener.activity, message);
	}

	@Override
	public void doInBackground() {
		ApkCleaner apkCleaner = ApkCleaner.getInstance();
		String result = apkCleaner.cleanDuplicateApks();

		// result has the form "size,count"
		String[] array = result.split(",");
		// A result such as "5242880,3" sets size 5242880 and count 3. Text with no comma, or with
		// non-numeric parts, makes these lines throw.
		listener.selectedSize = Long.valueOf(array[0]);
		listener.selectedCount = Integer.valueOf(array[1]);
	}
}

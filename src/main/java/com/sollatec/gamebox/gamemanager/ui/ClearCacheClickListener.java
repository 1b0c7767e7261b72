/*
 * Handles the confirm button of the clear dialog by starting a CacheSizeTask, and carries the size
 * and count that the task writes and shows.
 */
package com.sollatec.gamebox.gamemanager.ui;

import android.content.DialogInterface;

class ClearCacheClickListener implements DialogInterface.OnClickListener {
	final DownManagerTitleActivity activity;
	long selectedSize;
	int selectedCount;

	ClearCacheClickListener(DownManagerTitleActivity activity) {
		this.activity = activity;
		this.selectedSize = 0;
		this.selectedCount = 0;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		new CacheSizeTask(this).execute();
	}
}

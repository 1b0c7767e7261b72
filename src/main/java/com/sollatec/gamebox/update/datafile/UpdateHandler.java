/*
 * Counts per-file download outcomes on the given looper and decides when the data-file update
 * ends. An error stops the manager's thread at once. Otherwise, once the manager reports all done,
 * the thread stops, and manager.run() follows only if every queued item finished; if not, the game
 * update flag is cleared.
 */
package com.sollatec.gamebox.update.datafile;

import android.support.annotation.NonNull;
import android.os.Looper;
import android.os.Message;

import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.util.PrefStore;

class UpdateHandler extends DownloadHandler {

	final UpdateDtfileMgr manager;
	
	public UpdateHandler(UpdateDtfileMgr manager, @NonNull Looper looper)
	{
		super(looper);
		this.manager = manager;
	}
	
	private void handleResult(boolean done)
	{
		if (done) {
			manager.stopThread();
			// Even after an error, any file already finished lets manager.run() proceed instead of
			// reporting an error status.
			if (manager.copiedCount > 0) {
				manager.run();
			} else {
                manager.sendStatus(MSG_ERROR, DownloadError.ERR_S_UNKNOWN);
            }
		} else {
			if (manager.isAllDone()) {
				manager.stopThread();
				int sum = manager.updateList.size();
				// Example: with 3 items, 2 finished and 1 paused, the counts differ, so the flag
				// is set to false and run is not called.
				if (manager.copiedCount == sum) {
					manager.run();
				} else {
                    PrefStore.setGameUpdateFlag(false);
				}
			}
		}
	}

	@Override
	public void handleMessage(@NonNull Message msg)
	{
		boolean done = false;
		
		switch (msg.what) {
		case MSG_ERROR:
			// the whole update stops here
			done = true;
			break;
		case MSG_FINISHED:
			manager.copiedCount++;
			break;
		case MSG_PAUSED:
			manager.skippedCount++;
			break;
		default:
			break;
		}
		
		handleResult(done);
	}
}

package com.sollatec.gamebox.gamemanager.update;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.gamemanager.adapter.GameListAdapter;
import com.sollatec.gamebox.gamemanager.model.GameItem;

import java.util.Comparator;

/**
 * Orders download items by returning -1, 0 or 1. Position 1 marks the
 * section header that DownloadListLoader.addSection inserts.
 */
public class DownloadItemComparator implements Comparator {
	public int compareItems(GameItem item1, GameItem item2) {
		int result = 0;
		ApkInfo info1 = item1.getAppInfo();
		ApkInfo info2 = item2.getAppInfo();

		if (info1.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH
				&& info2.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
			// With both items finished, a header in item2 moves ahead of item1, and a header in
			// item1 moves ahead.
			if (item2.getPosition() == GameListAdapter.TYPE_FOOTER) {
				return item1.getPosition() == GameListAdapter.TYPE_FOOTER ? 0 : 1;
			}
			if (item1.getPosition() == GameListAdapter.TYPE_FOOTER) {
				return -1;
			}

			// LOW_VERSION goes last, INSTALL before it, every other install status first. Within
			// the same rank the item with the higher percent goes first.
			int rank1 = finishedRank(info1.state.installStatus);
			int rank2 = finishedRank(info2.state.installStatus);
			if (rank1 != rank2) {
				return rank1 < rank2 ? -1 : 1;
			}
			if (info1.state.getPercent() > info2.state.getPercent()) {
				return -1;
			}
			result = info1.state.getPercent() == info2.state.getPercent() ? 0 : 1;
		} else if (info1.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH
				&& info2.state.status != AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
			result = 1;
		} else if (info1.state.status != AppStatus.APP_STATUS_DOWNLOAD_FINISH
				&& info2.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
			result = -1;
		} else {
			if (item2.getPosition() == GameListAdapter.TYPE_FOOTER) {
				return item1.getPosition() == GameListAdapter.TYPE_FOOTER ? 0 : 1;
			}
			if (item1.getPosition() == GameListAdapter.TYPE_FOOTER) {
				return -1;
			}
			if (info1.state.getPercent() > info2.state.getPercent()) {
				return -1;
			} else {
				result = info1.state.getPercent() == info2.state.getPercent() ? 0 : 1;
			}
		}
		return result;
	}

	private static int finishedRank(AppStatus installStatus) {
		if (installStatus == AppStatus.APP_STATUS_LOW_VERSION) {
			return 2;
		}
		return installStatus == AppStatus.APP_STATUS_INSTALL ? 1 : 0;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareItems((GameItem) arg0, (GameItem) arg1);
	}
}

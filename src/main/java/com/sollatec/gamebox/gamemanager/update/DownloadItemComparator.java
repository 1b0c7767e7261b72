package com.sollatec.gamebox.gamemanager.update;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.gamemanager.model.GameItem;

import java.util.Comparator;

/**
 * Orders download items by returning only -1 or 0, never a positive value. Position 1 marks the
 * section header that DownloadListLoader.addSection inserts.
 */
public class DownloadItemComparator implements Comparator {
	public int compareItems(GameItem item1, GameItem item2) {
		int result = 0;
		ApkInfo info1 = item1.getAppInfo();
		ApkInfo info2 = item2.getAppInfo();

		if (info1.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH
				&& info2.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
			// With both items finished, a header in item2 keeps the pair as is, and a header in
			// item1 moves ahead.
			if (item2.getPosition() == 1) {
				return result;
			}
			if (item1.getPosition() == 1) {
				return -1;
			}

			// Same kind, or an update/uninstall pair: the item with the higher or equal percent
			// goes first.
			if (info1.state.installStatus == info2.state.installStatus
					|| (info1.state.installStatus == AppStatus.APP_STATUS_UPDATE && info2.state.installStatus == AppStatus.APP_STATUS_UNINSTALL)
					|| (info2.state.installStatus == AppStatus.APP_STATUS_UPDATE && info1.state.installStatus == AppStatus.APP_STATUS_UNINSTALL)) {
				if (info1.state.getPercent() >= info2.state.getPercent()) {
					return -1;
				} else {
					result = 0;
				}
			} else if (info1.state.installStatus == AppStatus.APP_STATUS_LOW_VERSION
					|| (info1.state.installStatus == AppStatus.APP_STATUS_INSTALL && info2.state.installStatus != AppStatus.APP_STATUS_LOW_VERSION)) {
				result = 0;
			} else {
				return -1;
			}
		} else if (info1.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH
				&& info2.state.status != AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
			result = 0;
		} else if (info1.state.status != AppStatus.APP_STATUS_DOWNLOAD_FINISH
				&& info2.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
			result = -1;
		} else {
			if (item2.getPosition() == 1) {
				return result;
			}
			if (item1.getPosition() == 1) {
				return -1;
			}
			if (info1.state.getPercent() >= info2.state.getPercent()) {
				return -1;
			} else {
				result = 0;
			}
		}
		return result;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareItems((GameItem) arg0, (GameItem) arg1);
	}
}

/*
 * Builds the download center list from the download facade. Unfinished tasks (downloading,
 * waiting, paused) and finished tasks each become a section: one header item followed by their
 * task items. The combined list is then sorted with DownloadItemComparator, which keeps unfinished
 * items ahead of finished ones and each header first in its group.
 */
package com.sollatec.gamebox.gamemanager.update;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.center.DownloadState;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.gamemanager.adapter.GameListAdapter;
import com.sollatec.gamebox.gamemanager.model.GameItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadListLoader {
	private DownloadFacade manager;
	private DownloadItemComparator comparator;

	public DownloadListLoader() {
		super();
		manager = DownloadFacade.getInstance();
		comparator = new DownloadItemComparator();
	}

	private ArrayList<GameItem> merge(List<ApkInfo> unfinishedTasks,
			List<ApkInfo> finishedTasks) {
		ArrayList<GameItem> gameItems = new ArrayList<GameItem>();
		addSection(false, unfinishedTasks, gameItems);
		addSection(true, finishedTasks, gameItems);
		return gameItems;
	}

	/**
	 * A null or empty section adds nothing, not even a header. With 2 unfinished and 3 finished
	 * tasks the result is header(2), two items, header(3), three items: seven entries.
	 */
	private void addSection(boolean finished, List<ApkInfo> items,
			ArrayList<GameItem> gameItems) {
		if (items == null || items.size() == 0)
			return;
		ApkInfo header = new ApkInfo();
		// The header's status puts it in the right group when sorted, and its TYPE_FOOTER position
		// is what the comparator treats as the header.
		if (finished) {
			header.state.status = AppStatus.APP_STATUS_DOWNLOAD_FINISH;
		} else {
			header.state.status = AppStatus.APP_STATUS_DOWNLOAD_START;
		}
		GameItem headerItem = new GameItem(header, GameListAdapter.TYPE_FOOTER);
		headerItem.setState(items.size());
		gameItems.add(headerItem);
		for (int i = 0; i < items.size(); i++) {
			GameItem gameItem = new GameItem(items.get(i), GameListAdapter.TYPE_ITEM);
			gameItems.add(gameItem);
		}
	}

	public ArrayList<GameItem> load() {
		List<ApkInfo> preparedList = manager.listTasks(
				DownloadState.MASK_downloading,
				DownloadState.MASK_download_wait,
				DownloadState.MASK_download_pause);
		List<ApkInfo> downloadedList = manager
				.listTasks(DownloadState.MASK_downloaded);
		ArrayList<GameItem> items = merge(preparedList, downloadedList);
		sort(items);
		return items;
	}

	public void sort(ArrayList<GameItem> data) {
		if (data.size() > 1) {
			Collections.sort(data, comparator);
		}
	}
}

/*
 * Supplies the top ranked games and reports a show event. getTopApps copies entries from
 * GameManager.getRankedGames into a SparseArray keyed by rank index, and reportShow sends a
 * request to the AddButtonFetcher URL tagged ACTION_SHOW.
 */
package com.sollatec.gamebox.main.module;

import android.util.SparseArray;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.addgame.remote.AddButtonFetcher;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;

import java.util.ArrayList;

public class ShowListProvider {

	public static final String ACTION_SHOW = "action_show";

	public SparseArray<AppEntry> getTopApps(int appCount) {
		SparseArray<AppEntry> list = new SparseArray<AppEntry>();
		ArrayList<AppEntry> rankedList = GameManager.getRankedGames();
		if (rankedList != null && rankedList.size() > 0) {
			for (int i = 0; i < rankedList.size(); i++) {
				// Stops after indices 0, 1 and 2: a ranked list of five gives keys 0 to 2, a list
				// of two gives keys 0 and 1, and a null or empty list gives an empty array.
				if (i == 3) {
					break;
				}
				list.put(i, rankedList.get(i));
			}
		}
		return list;
	}

	public void reportShow() {
		DataManager dataManager = new DataManager();
		DataRequest request = new DataRequest();
		request.setNetAction(AddButtonFetcher.buildUrl());
		dataManager.executeRequestWithTag(request, null, true, ACTION_SHOW);
	}

}

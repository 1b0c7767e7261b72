/*
 * Sends update-info requests for a list of packages through a DataManager.
 */
package com.sollatec.gamebox.gamemanager.update;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.addgame.remote.GameListFetcher;
import com.sollatec.gamebox.addgame.remote.UrlType;
import com.sollatec.gamebox.main.module.localgames.AppEntry;

import java.util.ArrayList;

public class UpdateGameRequester {
	private DataManager requester;

	public UpdateGameRequester() {
		super();
		requester = new DataManager();
	}

	public static String buildUpdateUrl(ArrayList<AppEntry> needupdateGames) {
		// ArrayList.toString gives "[x, y]" for elements that print as x and y, so stripping both
		// ends leaves "x, y". An empty list leaves "".
		String listText = needupdateGames.toString();
		// strip the surrounding brackets of the list's toString()
		String packages = listText.substring(1, listText.length() - 1);
		return GameListFetcher.buildUrl(UrlType.URL_UPDATE_GAME, new String[]{packages});
	}

	public void requestUpdate(String action, String pkg) {
		DataRequest request = new DataRequest();
		// Both cache options are off for this request. DownManagerTitleActivity passes
		// ACTION_GET_UPDATE_GAME as action and checks for that action in handleIntent.
		request.setCacheWrite(false);
		request.setCacheFallback(false);
		request.setNetAction(GameListFetcher.buildUrl(UrlType.URL_UPDATE_GAME,
				new String[]{pkg}));
		requester.executeRequestWithTag(request, null, true, action);
	}

}

/*
 * Builds network requests for game detail, hot-game lists, strategy lists and searches, and hands
 * each to one DataManager tagged with the caller's action string. The activities shown read the
 * result from an intent with that action and a "netData" extra. The detail, hot-list and strategy
 * requests turn on cache writing and cache fallback and switch off result retention, while the
 * page and search requests keep the DataRequest defaults.
 */
package com.sollatec.gamebox.addgame.data;

import android.content.Context;
import android.net.Uri;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.AppDetailFetcher;
import com.sollatec.gamebox.addgame.remote.GameListFetcher;
import com.sollatec.gamebox.addgame.remote.UrlType;
import com.sollatec.gamebox.downloadcenter.center.DownPlace;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;

public class HotGameRequester {

	private DataManager requestManager;
	
	public HotGameRequester(){
		requestManager = new DataManager();
	}
	//通过appId获取Detail
	public void requestGameById(int appId, String action){
		DataRequest request = new DataRequest();
		request.setCacheWrite(true);
		request.setCacheFallback(true);
		request.setRetainResult(false);
		request.setNetAction(AppDetailFetcher.buildUrl(appId));
		requestManager.executeRequestWithTag(request, null, true, action);
	}
	
	public void launchRaiderDetail(GameInfo info, GameItem item, Context context){
		RaiderNavigator.openDetailWithNet(info, item, context, false, "game_detail");
	}

	public void requestHotGameList(String action, int page){
		DataRequest request = new DataRequest();
		request.setCacheWrite(true);
		request.setCacheFallback(true);
		request.setRetainResult(false);
		// Sets the net code from the hot-list DownPlace entry, while search requests use the
		// search entry.
		request.setNetCode(DownPlace.DOWN_PLACE_HOT_LOVE.value);
		request.setNetAction(GameListFetcher.buildUrl(UrlType.URL_HOT_GAME, new String[]{"" + page}));
		requestManager.executeRequestWithTag(request, null, true, action);
	}
	
	public void requestGameStrategy(String gameName, String action){
		DataRequest request = new DataRequest();
		request.setCacheWrite(true);
		request.setCacheFallback(true);
		request.setRetainResult(false);
		// The game name is URL-encoded so spaces or non-ASCII characters survive in the query; the
		// page number is fixed at 1.
		request.setNetAction("http://strategy.example/GameClosestool/getgamemorestrategy.action?gamename=" + Uri.encode(gameName) + "&pagenum=1");
		requestManager.executeRequestWithTag(request, null, true, action);
	}
	
	@Deprecated
	public void requestSearchLegacy(String key, String action, int page){
		// Delegates unchanged to requestSearch.
		requestSearch(key, action, page);
	}
	
	public void requestHotGamePage(String key, String action, int page){
		DataRequest request = new DataRequest();
		request.setNetAction(GameListFetcher.buildUrl(UrlType.URL_HOT_GAME, new String[]{"" + page}));
		requestManager.executeRequestWithTag(request, null, true, action);
	}
	
	public void requestSearch(String key, String action, int page){
		DataRequest request = new DataRequest();
		request.setNetCode(DownPlace.DOWN_PLACE_SEARCH.value);
		// The search key comes before the page number in the URL argument array, so key "abc" and
		// page 2 give {"abc", "2"}.
		request.setNetAction(GameListFetcher.buildUrl(UrlType.URL_SEARCH, new String[]{key, "" + page}));
		requestManager.executeRequestWithTag(request, null, true, action);
	}
}

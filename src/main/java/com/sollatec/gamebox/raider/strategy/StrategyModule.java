/*
 * Fetches strategy lists and max ids for a game name from the strategy service. The static methods
 * work synchronously; fetchInBackground runs FetchTask on a tracked worker thread that fills
 * results and then broadcasts.
 */
package com.sollatec.gamebox.raider.strategy;

import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.main.module.BaseModule;
import com.sollatec.gamebox.thread.ThreadManager;
import com.sollatec.gamebox.timer.TimerLog;

import java.util.ArrayList;
import java.util.List;

public class StrategyModule extends BaseModule {
	private static final String TAG = "RaiderModule";
	ArrayList<GameInfo> results;

	private ArrayList<GameInfo> cachedResults;

	public static int fetchMaxId(String game, String action) {
		if(TextUtils.isEmpty(game))
			return -1;
		// Removes every whitespace character, so "a b" is requested as "ab".
		game=game.replaceAll("\\s*", "");
		TimerLog.error(TAG,"gameName:%s",game);
		DataManager manager=new DataManager();
		DataRequest dataRequest = new DataRequest();
		dataRequest.setNetAction("http://strategy.example/GameClosestool/getstrategy.action?game="+game);
		dataRequest.setCacheWrite(true);
		dataRequest.setCacheFallback(true);
		// Unlike fetchStrategies, this passes true and the caller's action to the request and
		// unboxes the result as an int.
		return (Integer)manager.executeRequestWithTag( dataRequest, null, true, action);

	}

	@SuppressWarnings("unchecked")
	public static ArrayList<GameInfo> fetchStrategies(String game) {
		if (TextUtils.isEmpty(game))
			return null;
		game = game.replaceAll("\\s*", "");
		TimerLog.error(TAG, "gameName:%s", game);
		DataManager manager = new DataManager();
		DataRequest dataRequest = new DataRequest();
		dataRequest.setNetAction("http://strategy.example/GameClosestool/getstrategy.action?game=" + game);
		dataRequest.setCacheWrite(true);
		dataRequest.setCacheFallback(true);
		// Cache write and cache fallback are both on; a null result is passed back as null.
		Object result = manager.executeRequestWithTag(dataRequest, null, false, null);
		if (result == null)
			return null;
		return (ArrayList<GameInfo>) result;
	}

	public List<GameInfo> getResults() {
		return results;
	}

	public static final String detailUrl = "http://strategy.example/GameClosestool/detail/strategyinfo.action";

	public void setDetailUrl(String gameName) {
	}

	/**
	 * The thread is registered with trackThread before it starts; FetchTask sets results before it
	 * broadcasts, so receivers of receiverAction can read getResults.
	 */
	public void fetchInBackground(String game, String receiverAction) {
		Thread thread = ThreadManager.newThread(new FetchTask(this, game, receiverAction));
		trackThread(thread);
		thread.start();
	}

	public List<GameInfo> getCachedResults() {
		return cachedResults;
	}
}

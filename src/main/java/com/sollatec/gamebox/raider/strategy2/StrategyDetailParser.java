/*
 * Turns a strategy list response into GameInfo objects. requestData reads the cmid number and the
 * strategy array, runs parseInfo on each entry, and returns a map with the number under "cid" and
 * the list under "resinfo". An entry that fails parseInfo is dropped on its own, while malformed
 * JSON or a missing cmid or strategy field makes the whole result null. getBaseUrl returns the
 * strategy list endpoint.
 */
package com.sollatec.gamebox.raider.strategy2;

import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.NetConstructor;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyDetailParser implements NetConstructor {

	public static GameInfo parseInfo(JSONObject jobj) {
		// All eight fields are required; if any is missing or mistyped, the method returns null
		// rather than a partly filled GameInfo.
		GameInfo gameInfo = null;
		try {
			String id = jobj
					.getString(RaiderConstants.ID_KEY);
			String title = jobj.getString(RaiderConstants.TITLE_KEY);
			String gameName = jobj.getString(RaiderConstants.GAME_NAME_KEY);
			String description = jobj
					.getString(RaiderConstants.DESCRIPTION_KEY);
			String updatetime = jobj
					.getString(RaiderConstants.UPDATE_TIME_KEY);
			gameInfo = new GameInfo();
			String stationName = jobj.getString(RaiderConstants.STATION_NAME_KEY);
			String idInStation = jobj.getString(RaiderConstants.ID_IN_STATION_KEY);
			int pics = jobj.getInt(RaiderConstants.PICS_KEY);
			gameInfo.setSummary(id);
			// The description has its whitespace removed before it is stored as the detail URL.
			gameInfo.setDetailUrl(FormatUtils.removeWhitespace(description));
			gameInfo.setSource(updatetime);
			gameInfo.setSortOrder(pics);
			gameInfo.setTitle(title);
			gameInfo.setImageUrl(stationName);
			gameInfo.setCategory(idInStation);
			gameInfo.setGameName(gameName);
		} catch (JSONException e) {
			e.printStackTrace();
			gameInfo = null;
		}
		return gameInfo;
	}

	@Override
	public Object requestData(int operationCode, String content) {
		HashMap<String, Object> result = null;
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject response = new JSONObject(content);
				int cid = response.getInt("cmid");
				JSONArray jarr = response.getJSONArray("strategy");
				int len = jarr.length();
				ArrayList<GameInfo> resinfo = new ArrayList<GameInfo>();
				for (int i = 0; i < len; i++) {
					JSONObject jobj = (JSONObject) jarr.get(i);
					GameInfo gameInfo = parseInfo(jobj);
					if (gameInfo != null) {
						resinfo.add(gameInfo);
					}
				}
				result = new HashMap<String, Object>();
				// The count is stored under "cid" even though the JSON field is named "cmid".
				result.put("cid", cid);
				result.put("resinfo", resinfo);
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	@Override
	public String getBaseUrl() {
		return RaiderConstants.STRATEGY_URL;
	}

	@Override
	public void close() {

	}

}

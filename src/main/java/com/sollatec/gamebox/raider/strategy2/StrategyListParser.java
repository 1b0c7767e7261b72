/*
 * Parses a strategy response that holds either one JSON object or an array of them into a list of
 * GameInfo, using the same field rules as the detail parser. requestData decides the shape from
 * the first character alone, so content that starts with whitespace, or with anything other than a
 * brace or bracket, yields null, as does malformed JSON. Entries that fail parseInfo are skipped,
 * so the list can be shorter than the input.
 */
package com.sollatec.gamebox.raider.strategy2;

import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.NetConstructor;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.util.FormatUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyListParser implements NetConstructor {

	public static GameInfo parseInfo(JSONObject jobj) {
		// Returns null if any of the eight fields is missing or mistyped, which is why requestData
		// skips null entries.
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
		ArrayList<GameInfo> result = null;
		if (!TextUtils.isEmpty(content)) {
			try {
				char firstChar = content.charAt(0);
				JSONArray jarr = null;
				// A lone object is wrapped in a new array so both shapes go through the same loop;
				// for example, a single entry becomes a list of at most one GameInfo.
				if (firstChar == '{') {
					jarr = new JSONArray();
					JSONObject jobj = new JSONObject(content);
					jarr.put(jobj);
				} else if (firstChar == '[') {
					jarr = new JSONArray(content);
				} else {
					return result;
				}

				int len = jarr.length();
				result = new ArrayList<GameInfo>();
				for (int i = 0; i < len; i++) {
					JSONObject jobj = (JSONObject) jarr.get(i);
					GameInfo gameInfo = parseInfo(jobj);
					if (gameInfo != null) {
						result.add(gameInfo);
					}
				}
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

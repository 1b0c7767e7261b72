/*
 * Converts JSON text into string lists and maps with org.json, turning every value into text with
 * toString. Nested arrays or objects therefore come back as JSON text, and a JSON null comes back
 * as the text null. Parse failures give null or a partial result rather than an exception.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	private static final String TAG = JsonParser.class.getSimpleName();

	/**
	 * Returns null when strJson is not a JSON array, because the exception is thrown before the
	 * list is created.
	 */
	@Nullable
	static public ArrayList<String> parseStringArray(String strJson) {
		ArrayList<String> arrayList = null;
		try {

			JSONArray arrayJson = new JSONArray(strJson);
			arrayList = new ArrayList<String>();

			int jsonLen = arrayJson.length();
			for (int i = 0; i < jsonLen; i++) {
				String strTmp = arrayJson.get(i).toString();
				arrayList.add(strTmp);
			}

		} catch (Exception e) {
			return arrayList;
		}

		return arrayList;
	}

	/**
	 * Returns null for null or empty input and for text that is not a JSON object; entry order
	 * follows the HashMap, not the source text.
	 */
	@Nullable
	static public Map<String, String> parseStringMap(String strJson) {
		if (TextUtils.isEmpty(strJson)) {
			return null;
		}
		Map<String, String> mapResult = null;
		try {
			JSONObject json = new JSONObject(strJson);
			@SuppressWarnings("rawtypes")
			Iterator iterator = json.keys();
			mapResult = new HashMap<String, String>();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				String value = json.get(key).toString();
				mapResult.put(key, value);
			}
		} catch (JSONException e) {
		}

		return mapResult;
	}

	/**
	 * Each element is serialized again and re-parsed by parseStringMap. A non-object element makes
	 * getJSONObject throw, which returns the elements gathered so far; input that is not an array
	 * gives null.
	 */
	@Nullable
	static public List<Map<String, String>> parseMapList(String json) {
		List<Map<String, String>> list = null;

		try {
			JSONArray arr = new JSONArray(json);
			list = new ArrayList<Map<String, String>>();
			int len = arr.length();
			for (int i = 0; i < len; i++) {
				Map<String, String> map = parseStringMap(arr.getJSONObject(i)
						.toString());
				list.add(map);
			}

		} catch (Exception e) {
			return list;
		}

		return list;
	}

}

/*
 * Null-tolerant JSON getters: a missing key, a null object or a failed conversion yields the
 * default (an empty string, 0 or 0L) instead of an exception.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.Nullable;
import org.json.JSONObject;

public class JsonUtil {

	public static String optString(@Nullable JSONObject json, String key) {
		String ret = "";
		try {
			if (json != null && json.has(key)) {
				ret = json.getString(key);
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static int optInt(@Nullable JSONObject json, String key) {
		int ret = 0;
		try {
			if (json != null && json.has(key)) {
				ret = json.getInt(key);
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Returns a boxed Long that is never null.
	 */
	public static Long optLong(@Nullable JSONObject json, String key) {
		Long ret = (long) 0;
		try {
			if (json != null && json.has(key)) {
				ret = json.getLong(key);
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * True only when the key is present and its value is not JSON null.
	 */
	public static boolean hasValue(@Nullable JSONObject json, String key) {
		boolean ret = false;
		try {
			if (json != null) {
				ret = !json.isNull(key) && json.has(key);
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	
}

/*
 * Parses a JSON object with serid and counts into a two-element int array in that order, and
 * returns null for empty content or when either field is missing or not numeric; for example,
 * {"serid":12,"counts":3} gives [12, 3].
 */
package com.sollatec.gamebox.raider.strategy2;

import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.NetConstructor;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyCountParser implements NetConstructor {

	@Override
	public Object requestData(int operationCode, String content) {
		int[] result = null;
		if (!TextUtils.isEmpty(content)) {
			try {
				result = new int[]{-1,-1};
				JSONObject json = new JSONObject(content);
				int newserid = json.getInt("serid");
				result[0] = newserid;
				int updateCounts = json.getInt("counts");
				result[1] = updateCounts;
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	@Override
	public String getBaseUrl() {
		return null;
	}

	@Override
	public void close() {
		
	}

}

/*
 * Builds game-list request URLs for each UrlType and parses the JSON reply into a GameListResult.
 * Entries come from the "R" array, and each becomes a GameItem whose ApkInfo policy is the
 * DownPlace derived from the type argument. Missing scalar fields default to an empty string or
 * zero. Entries without a "url" array are dropped, and the rest are stored under consecutive keys.
 * For the recommend place, the raw reply is also hashed and saved to disk when the caller asks for
 * it.
 */
package com.sollatec.gamebox.addgame.remote;

import android.net.Uri;
import android.util.SparseArray;

import com.sollatec.gamebox.DataMgrr.NetConstructor;
import com.sollatec.gamebox.DataMgrr.cache2.DiskCache;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.util2.Md5Utils;
import com.sollatec.gamebox.downloadcenter.center.DownPlace;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.update.DeviceIdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListFetcher implements NetConstructor {
	public static final String detailUrl = "http://pis.yxmaid.com/GameClosestool/basic/getgamedowninfo.action";

	/**
	 * 生成并返回Url
	 */
	public static String buildUrl(UrlType type,String... values){
        // values are read by position. Hot and type lists take a page number. Search takes
        // URI-encoded keywords, then a page. Update takes a package name. Recommend takes
        // limitcounts, k and ver.
        StringBuilder builder = new StringBuilder();
        builder.append(detailUrl);
        builder.append("?");
        
		switch (type) {
		case URL_HOT_GAME:
		case URL_TYPE_GAME:
			builder.append("pagenum="+values[0]);
			break;
		case URL_SEARCH:
			String devid = DeviceIdManager.getInstance().getDeviceId(MainApplication.getApplicationInstance());
			builder.append("deviceid="+devid+"&keyWords="+Uri.encode(values[0])+"&pagenum="+values[1]);
			break;
		case URL_UPDATE_GAME:
			builder.append("pkgname="+values[0]);
			break;
		case URL_RECOMMEND_GAME:
			builder.append("limitcounts="+values[0]+"&k="+values[1]+"&ver="+values[2]);
			break;
		default:
			break;
		}
		
		// Every URL ends with the enum's numeric code and mkid; e.g. URL_SEARCH appends
		// "&type=2&mkid=3001".
		builder.append("&type="+type.type+"&mkid="+3001);
		return builder.toString();
	}
	
	/**
	 * Returns "" when the key is missing, so one absent field never aborts parsing of the whole
	 * entry.
	 */
	private String getStringOrEmpty(JSONObject jobj, String key) {
		String val = "";
		try {
			val = jobj.getString(key);
		} catch (JSONException e) {
		}

		return val;
	}

	/**
	 * Returns 0 when the key is missing or its value is not numeric.
	 */
	private int getIntOrZero(JSONObject jobj, String key) {
		int val = 0;
		try {
			val = jobj.getInt(key);
		} catch (JSONException e) {
		}

		return val;
	}

	@Override
	public Object requestData(int type, String rspString) {
		return parseGameList(type, rspString, true);
	}

	/**
	 * needAdCache decides only whether a recommend-place reply is hashed and written to disk;
	 * requestData always passes true.
	 */
	public Object parseGameList(int type, String rspString, boolean needAdCache) {
		if (rspString == null)
			return null;

		GameListResult result = null;
		try {
			JSONObject jsonObject = new JSONObject(rspString);
			JSONArray jObjItems = jsonObject.getJSONArray("R");

			result = new GameListResult();
			// An empty "R" array returns a result with null items and hasMore false.
			if (jObjItems.length() == 0)
				return result;

			try {
				// A missing or unreadable "more" value leaves hasMore false.
				if (jsonObject.getInt("more") == 1) {
					result.hasMore = true;
				}
			} catch (Exception e) {
			}

			SparseArray<GameItem> itemTree = new SparseArray<GameItem>();
			DownPlace place = DownPlace.fromValue(type);
			for (int i = 0; i < jObjItems.length(); i++) {
				GameItem item = new GameItem();
				item.app = new ApkInfo();

				JSONObject jObjItem = (JSONObject) jObjItems.get(i);
				item.app.apkId = getIntOrZero(jObjItem, "appid");
				item.app.id = getIntOrZero(jObjItem, "recid");
				item.app.appName = getStringOrEmpty(jObjItem, "appname");
				item.app.pkgName = getStringOrEmpty(jObjItem, "pkgname");
				item.app.iconPath = getStringOrEmpty(jObjItem, "iconUrl");
				item.app.versionName = getStringOrEmpty(jObjItem, "version");
				item.app.policy = place;

				item.downloadCount = getStringOrEmpty(jObjItem, "counts");
				item.rates = getIntOrZero(jObjItem, "rates");
				item.size = getStringOrEmpty(jObjItem, "pkgsize");
				item.introduction = getStringOrEmpty(jObjItem, "introdu");

				String hot = getStringOrEmpty(jObjItem, "hot");
				// hot is set only when the field is exactly the string "10".
				if ("10".equals(hot)) {
					item.hot = true;
				}

				JSONArray jUrls = null;
				try {
					jUrls = jObjItem.getJSONArray("url");
				} catch (Exception e) {

				}
				if (jUrls != null) {
					List<DownUrl> downUrls = new ArrayList<DownUrl>();
					for (int k = 0; k < jUrls.length(); k++) {
						JSONObject urlObj = (JSONObject) jUrls.get(k);
						
						DownUrl downUrl = new DownUrl();
						downUrl.downUrl = getStringOrEmpty(urlObj,
								"downloadurl");
						downUrl.referer = getStringOrEmpty(urlObj, "refer");
						downUrl.marketStr = getStringOrEmpty(urlObj, "market");
						downUrl.markable = getIntOrZero(urlObj, "markable");

						downUrls.add(downUrl);
					}
					item.app.downloadUrls = downUrls;
				} else {
					// Entries without a url array are skipped and get no key in itemTree.
					continue;
				}

				// Keys follow itemTree.size(), so they stay 0..n-1 with no gaps; e.g. three
				// entries with the second skipped yield keys 0 and 1.
				itemTree.put(itemTree.size(), item);
			}

			result.items = itemTree;
			if (place == DownPlace.DOWN_PLACE_RECOMMEND && needAdCache) {
				// adCache keeps the MD5 of the raw reply, and the full text is saved under the
				// fixed name "adCacheFileName".
				result.adCache = Md5Utils.md5(rspString);
				DiskCache.getInstance().save("adCacheFileName", rspString);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException, including a missing "R" array, discards the partial result and
			// returns null.
			result = null;
		}

		return result;
	}

	@Override
	public void close() {
	}

	@Override
	public String getBaseUrl() {
		return detailUrl;
	}

}

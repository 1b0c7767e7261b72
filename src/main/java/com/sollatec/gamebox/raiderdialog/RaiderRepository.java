/*
 * Wraps the network calls for a game's raider entries and keeps the highest applied cid per game
 * in the disk cache. fetchMaxId sends that stored value, fetchByCid pages from a given cid with
 * caching enabled, and search queries by keyword and page with caching off. All requests go
 * through one DataManager, which close releases.
 */
package com.sollatec.gamebox.raiderdialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.cache2.DiskCache;
import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.DataMgrr.NetResponse;

public class RaiderRepository {
	private static final String MAX_ID_KEY_PREFIX = "local_max_raider_id";
	private DataManager store = new DataManager();
	Context context;

	public RaiderRepository(Context context) {
		this.context = context.getApplicationContext();
	}

	public static int getMaxId(String gamename) {
		String maxId = DiskCache.getInstance().read(buildMaxIdKey(gamename));
		// A missing or empty entry reads as 0; a non-numeric stored value throws
		// NumberFormatException.
		return TextUtils.isEmpty(maxId) ? 0
				: Integer.valueOf(maxId);
	}

	public static void saveMaxId(int id, String gamename) {
		DiskCache.getInstance().save(buildMaxIdKey(gamename), String.valueOf(id));
	}

	private static String buildMaxIdKey(String gamename) {
		// e.g. gamename "foo" gives the key "local_max_raider_id_foo".
		return String.format("%s_%s", new Object[] { MAX_ID_KEY_PREFIX, gamename });
	}

	public NetResponse fetchByCid(String innerkey, int cid, int counts) {
		ArrayList<NameValue> params = new ArrayList<>();
		params.add(new NameValue("gamename", innerkey));
		params.add(new NameValue("cid", String
				.valueOf(cid)));
		params.add(new NameValue("counts", String
				.valueOf(counts)));
		

		DataRequest request = new DataRequest();
		request.setNetAction("http://raider-api.example/GameClosestool/getstrategyscid.action");
		// Caching is enabled here, unlike the other two requests.
		request.setCacheWrite(true);
		request.setCacheFallback(true);
		request.setParams(params);
		
		return (NetResponse) this.store.executeRequestWithTag(request, null,
				false, null);
	}

	public NetResponse search(String innerKey, String keyword, int page) {
		DataRequest request = new DataRequest();
		// Parameters go in the query string, with the keyword and innerKey URI-encoded.
		String urlPostfix = "pnum=" + String.valueOf(page) + "&words="
				+ Uri.encode(keyword);
		// An empty innerKey selects one endpoint; otherwise the encoded key is appended and a
		// second endpoint is used.
		if (TextUtils.isEmpty(innerKey)) {
			request.setNetAction("http://raider-api.example/GameClosestool/searchgl.action?"
					+ urlPostfix);
		} else {
			urlPostfix = urlPostfix + "&innerkey=" + Uri.encode(innerKey);
			request.setNetAction("http://raider-api.example/GameClosestool/searchglin.action?"
					+ urlPostfix);
		}

		// The same query string is passed to the result mode setting.
		request.setResultMode(0, urlPostfix);
		request.setCacheWrite(false);
		request.setCacheFallback(false);

		return (NetResponse) this.store.executeRequestWithTag(request, null,
				false, null);
	}

	public void close() {
		this.store.releaseProviders();
	}

	public NetResponse fetchMaxId(String gamename) {
		// The locally stored max id is sent as the cid parameter.
		int sermaxid = getMaxId(gamename);

		ArrayList<NameValue> params = new ArrayList<>();
		params.add(new NameValue("gamename", gamename));
		params.add(new NameValue("cid", String.valueOf(sermaxid)));

		DataRequest request = new DataRequest();
		request.setNetAction("http://raider-api.example/GameClosestool/getstrategysermaxid.action");
		// Every cache and retain setting is switched off for this lookup.
		request.setCacheWrite(false);
		request.setCacheFallback(false);
		request.setRetainResult(false);
		request.setCacheFirst(false);
		request.setCacheNetResult(false);
		request.setParams(params);

		return (NetResponse) this.store.executeRequestWithTag(request, null,
				false, null);
	}
}

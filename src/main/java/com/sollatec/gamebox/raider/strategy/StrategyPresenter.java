/*
 * Drives a paged list of strategy entries for one game, exposing cacheItems through ItemSource and
 * saving one RaiderRecord per loaded page in RaiderCache. Callers set the game with setCategory,
 * get the server's newest cid through requestLatestCid, pass it to load or requestRefresh, feed
 * each response to a handle method and ask for further pages with requestNext. Network mode pages
 * from currentCid while dataSize counts down; list mode replays the saved records by
 * latestRecordIndex. Outcomes that need no request are posted to the handler as numbered messages.
 */
package com.sollatec.gamebox.raider.strategy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.DataMgrr.ResultCallback;
import com.sollatec.gamebox.adapter.ItemSource;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.util.CalendarHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class StrategyPresenter implements ResultCallback, ItemSource {
	private DataManager manager;

	/**
	 * Looked up by game name to fill each item's package name; a missing key gives a null package
	 * name.
	 */
	private HashMap<Object, Object> map = new HashMap<Object, Object>();

	// 0: pages are requested from the network, 1: pages follow the saved records
	private int resultMode;

	/**
	 * Cid from which the next page is asked; each handled page replaces it with the cid returned
	 * by the server.
	 */
	private int currentCid = 0;

	/**
	 * Position in raiderRecords of the next saved page to replay in list mode.
	 */
	private int latestRecordIndex = 0;
	/**
	 * Items still to fetch in network mode, lowered by up to 10 for each handled page.
	 */
	private int dataSize = 0;

	private ArrayList<GameInfo> currentPageGameInfos;
	/**
	 * Highest server cid seen; requestRefresh compares against it to tell new, equal and lower
	 * cids apart.
	 */
	private int maxCid = 0;
	private int totalCounts = 0;
	private Handler mHandler;
	private Context mContext;
	/**
	 * True after a non-empty page while more can follow; isLoaded and canLoadMore read it.
	 */
	private boolean init;

	private ArrayList<AppEntry> modules;
	private ArrayList<RaiderRecord> raiderRecords;
	private RaiderCache raiderCache;

	/**
	 * Cid of the newest saved record, or 0 when none are saved.
	 */
	private int latestCid = 0;
	private int raiderRecordsCount = 0;
	/**
	 * Items added by handleMoreResult since canLoadMore last returned false.
	 */
	private int loadedCounts = 0;

	private ArrayList<GameInfo> cacheItems = new ArrayList<GameInfo>();

	private String gameName;

	public StrategyPresenter(Context context, Handler mHandler) {
		this.mHandler = mHandler;
		this.mContext = context;
		this.init = false;
		manager = new DataManager();
		raiderCache = new RaiderCache(context);
	}

	/**
	 * Both cache flags are passed through; a null action routes the result to this object's empty
	 * onResult callback, otherwise the action tag goes with the request.
	 */
	private Object request(String netAction, ArrayList<NameValue> nameValues, boolean netResultWriteCache, boolean cacheFallback, String action) {
		DataRequest dataRequest = new DataRequest();
		dataRequest.setNetAction(netAction);

		if (netResultWriteCache)
			dataRequest.setCacheWrite(true);
		else
			dataRequest.setCacheWrite(false);
		if (cacheFallback)
			dataRequest.setCacheFallback(true);
		else
			dataRequest.setCacheFallback(false);
		dataRequest.setParams(nameValues);
		if (action == null)
			return manager.executeRequestWithTag(dataRequest, this, true, null);
		return manager.executeRequestWithTag(dataRequest, null, true, action);
	}

	private Object requestNet(String action) {
		String url = null;
		ArrayList<NameValue> nameValues = new ArrayList<NameValue>();
		int cid = this.currentCid;
		// At most 10 items per request: dataSize 25 asks for 10, dataSize 4 asks for 4.
		int counts = dataSize > 10 ? 10 : dataSize;

		// The ANYISHENGHOT name uses the endpoint for all games with no gamename parameter; any
		// other name adds gamename.
		if (gameName.equals("ANYISHENGHOT")) {
			nameValues.add(new NameValue("cid", String.valueOf(cid)));
			nameValues.add(new NameValue("counts", String.valueOf(counts)));
			url = "http://strategy.example/GameClosestool/getallstrategycid.action";
		} else {
			nameValues.add(new NameValue("gamename", gameName));
			nameValues.add(new NameValue("cid", String.valueOf(cid)));
			nameValues.add(new NameValue("counts", String.valueOf(counts)));
			url = "http://strategy.example/GameClosestool/getstrategyscid.action";
		}
		// Network pages are written to the cache but not served from it.
		return request(url, nameValues, true, false, action);
	}

	@Override
	public int getCount() {
		return cacheItems.size();
	}

	@Override
	public Object getItem(int i) {
		return cacheItems.get(i);
	}

	public Object requestMaxId(int localCid, String action) {
		Object result = null;
		String maxid_url = null;
		ArrayList<NameValue> nameValues = new ArrayList<NameValue>();
		// Without a connection no request is made, message 6 is posted and null is returned.
		if (NetworkUtils.isNetworkConnected(mContext)) {
			if (gameName.equals("ANYISHENGHOT")) {
				nameValues.add(new NameValue("cid", String.valueOf(localCid)));
				maxid_url = "http://strategy.example/GameClosestool/getallstrategymaxid.action";
			} else {
				nameValues.add(new NameValue("gamename", gameName));
				nameValues.add(new NameValue("cid", String.valueOf(localCid)));
				maxid_url = "http://strategy.example/GameClosestool/getstrategysermaxid.action";
			}
			result = request(maxid_url, nameValues, false, false, action);
		} else {
			Message msg = mHandler.obtainMessage(6);
			mHandler.sendMessage(msg);
		}
		return result;
	}

	/**
	 * cids holds the server's newest cid and its item count; both are also taken as the start of
	 * network paging and as the new maxCid.
	 */
	public Object load(int[] cids) {
		Object response = null;
		this.currentCid = cids[0];
		this.dataSize = cids[1];
		this.maxCid = cids[0];
		// Both values at -1 means nothing to load: paging is marked finished and message 1 is
		// posted.
		if (currentCid == -1 && dataSize == -1) {
			this.init = false;
			Message msg = mHandler.obtainMessage(1);
			mHandler.sendMessage(msg);
		} else if (raiderRecordsCount == 0) {
			this.resultMode = 0;
			if (gameName.equals("ANYISHENGHOT"))
				response = requestNet("action_hot_raider_from_net");
			else
				response = requestNet("action_local_raider_from_net");
		} else if (currentCid > latestCid) {
			// A gap of more than 20 new items drops all saved records and the table rows for this
			// game and reloads from the network; mResetCurrentCapture makes the next handleResult
			// clear the shown list first.
			if (dataSize > 20) {
				this.resultMode = 0;
				raiderRecords.clear();
				raiderRecordsCount = 0;
				this.mResetCurrentCapture = true;
				if (gameName.equals("ANYISHENGHOT")) {
					raiderCache.clearGame(RaiderDbSchema.TYPE_HOT, gameName);
					response = requestNet("action_hot_raider_from_net");
				} else {
					raiderCache.clearGame(RaiderDbSchema.TYPE_LOCAL, gameName);
					response = requestNet("action_local_raider_from_net");
				}
			} else {
				// Otherwise the new items become one saved record at the front of the list and in
				// the table, and list mode replays from it. Example: latestCid 50, server cid 58
				// with 8 items adds record (58, 8) ahead of 50.
				this.resultMode = 1;
				RaiderRecord record = new RaiderRecord();
				record.gameName = gameName;
				record.cid = currentCid;
				record.count = dataSize;
				record.time = getCurrentTimeFormat();
				raiderRecords.add(0, record);
				raiderRecordsCount++;
				raiderCache.insert(record, gameName.equals("ANYISHENGHOT") ? RaiderDbSchema.TYPE_HOT : RaiderDbSchema.TYPE_LOCAL);
				this.latestRecordIndex = 0;
				if (gameName.equals("ANYISHENGHOT"))
					response = requestFromList("action_hot_raider_from_list");
				else
					response = requestFromList("action_local_raider_from_list");
			}
		} else if (currentCid == latestCid) {
			// Nothing new on the server: replay the saved records from the newest.
			this.resultMode = 1;
			this.latestRecordIndex = 0;
			if (gameName.equals("ANYISHENGHOT"))
				response = requestFromList("action_hot_raider_from_list");
			else
				response = requestFromList("action_local_raider_from_list");
		} else {
			// A server cid below the saved one discards the saved records, posts message 2 and
			// reloads from the network.
			this.resultMode = 0;
			raiderRecords.clear();
			raiderRecordsCount = 0;
			mResetCurrentCapture = true;
			Message msg = mHandler.obtainMessage(2);
			mHandler.sendMessage(msg);
			if (gameName.equals("ANYISHENGHOT")) {
				raiderCache.clearGame(RaiderDbSchema.TYPE_HOT, gameName);
				response = requestNet("action_hot_raider_from_net");
			} else {
				raiderCache.clearGame(RaiderDbSchema.TYPE_LOCAL, gameName);
				response = requestNet("action_local_raider_from_net");
			}
		}
		return response;
	}
	@Override
	public void onResult(Object result) {
	}

	public void setCategory(String gameName) {
		if (!TextUtils.isEmpty(gameName)) {
			// Punctuation becomes spaces, so the stored name can differ from the one passed in.
			String tmp = gameName.replaceAll("\\p{Punct}|\\p{P}|`", " ");
			this.gameName = tmp;
			// Records come back newest cid first, so index 0 gives latestCid; a null load starts
			// an empty list.
			raiderRecords = loadRecords(this.gameName);
			if (raiderRecords != null) {
				raiderRecordsCount = raiderRecords.size();
				if (raiderRecordsCount > 0) {
					RaiderRecord record = raiderRecords.get(0);
					latestCid = record.cid;
				} else {
					raiderRecordsCount = 0;
					latestCid = 0;
				}
			} else {
				latestCid = 0;
				raiderRecordsCount = 0;
				raiderRecords = new ArrayList<RaiderRecord>();
			}
			maxCid = latestCid;
		}
	}

	/**
	 * Handles a network-mode page; null returns 0 and changes nothing.
	 */
	public int handleResult(Object result) {
		if (result == null)
			return 0;
		else {
			// The reset flag set by load or requestRefresh clears the old items once, before the
			// first new page is added.
			if (mResetCurrentCapture) {
				mResetCurrentCapture = false;
				cacheItems.clear();
			}
			HashMap<String, Object> data = (HashMap<String, Object>) result;
			// The response map holds the cid to continue from under cid and the page items under
			// resinfo.
			int cid = (Integer) data.get("cid");
			currentPageGameInfos = (ArrayList<GameInfo>) data.get("resinfo");
			if (currentPageGameInfos != null && currentPageGameInfos.size() > 0) {
				init = true;
				for (GameInfo info : currentPageGameInfos) {
					String packageName = (String) map.get(info.getGameName());
					info.setPackageName(packageName);
					cacheItems.add(info);
				}
				// Each page is saved as a record for the cid it was asked from. Example: dataSize
				// 25 saves counts 10, 10 and then 5, after which dataSize is 0 and init is false.
				if (dataSize > 10) {
					dataSize -= 10;
					saveRecord(currentCid, 10);
				} else {
					saveRecord(currentCid, dataSize);
					dataSize = 0;
					init = false;
				}
				currentCid = cid;
			} else
				init = false;
			return cacheItems.size();
		}
	}

	public Object requestLatestCid() {
		Object response = null;
		if (gameName.equals("ANYISHENGHOT")) {
			response = requestMaxId(latestCid, "action_hot_raider_check_latest_cid");
		} else {
			response = requestMaxId(latestCid, "action_local_raider_check_latest_cid");
		}
		return response;
	}

	/**
	 * Past the end of the saved records it keeps paging from currentCid in steps of 10; otherwise
	 * it asks again for the saved record's cid and count.
	 */
	public Object requestFromList(String action) {
		ArrayList<NameValue> params = new ArrayList<NameValue>();
		int cid;
		int counts;
		if (latestRecordIndex >= raiderRecordsCount) {
			cid = this.currentCid;
			counts = 10;
		} else {
			RaiderRecord record = raiderRecords.get(latestRecordIndex);
			cid = record.cid;
			counts = record.count;
		}
		String url = null;
		if (gameName.equals("ANYISHENGHOT")) {
			params.add(new NameValue("cid", String.valueOf(cid)));
			params.add(new NameValue("counts", String.valueOf(counts)));
			url = "http://strategy.example/GameClosestool/getallstrategycid.action";
		} else {
			params.add(new NameValue("gamename", gameName));
			params.add(new NameValue("cid", String.valueOf(cid)));
			params.add(new NameValue("counts", String.valueOf(counts)));
			url = "http://strategy.example/GameClosestool/getstrategyscid.action";
		}
		// List pages are written to the cache and may be served from it.
		return request(url, params, true, true, action);
	}

	/**
	 * Set before a fresh network load so that handleResult clears cacheItems before adding its
	 * first page.
	 */
	private boolean mResetCurrentCapture;

	/**
	 * Checks a server answer against maxCid: higher refreshes, equal or -1 posts message 5, and
	 * lower resets with message 2 like load does.
	 */
	public Object requestRefresh(int[] cids) {
		Object response = null;
		String url = null;
		ArrayList<NameValue> params = new ArrayList<NameValue>();

		int refreshCid = cids[0];
		int refreshCounts = cids[1];

		if (refreshCid > maxCid) {
			this.totalCounts = refreshCounts;
			this.maxCid = refreshCid;

			// More than 20 new items replaces the saved records and reloads from the network, as
			// load does.
			if (refreshCounts > 20) {
				this.resultMode = 0;
				raiderRecords.clear();
				raiderRecordsCount = 0;
				currentCid = refreshCid;
				dataSize = refreshCounts;
				mResetCurrentCapture = true;
				if (gameName.equals("ANYISHENGHOT")) {
					raiderCache.clearGame(RaiderDbSchema.TYPE_HOT, gameName);
					response = requestNet("action_hot_raider_from_net");
				} else {
					raiderCache.clearGame(RaiderDbSchema.TYPE_LOCAL, gameName);
					response = requestNet("action_local_raider_from_net");
				}
			} else {
				// Up to 20 new items are saved as one record in the table, but raiderRecords and
				// its count stay unchanged; the page goes out under a refresh action.
				RaiderRecord temp = new RaiderRecord();
				temp.gameName = gameName;
				temp.cid = refreshCid;
				temp.count = refreshCounts;
				temp.time = getCurrentTimeFormat();

				if (gameName.equals("ANYISHENGHOT")) {
					raiderCache.insert(temp, RaiderDbSchema.TYPE_HOT);
					params.add(new NameValue("cid", String.valueOf(refreshCid)));
					params.add(new NameValue("counts", String.valueOf(refreshCounts)));
					url = "http://strategy.example/GameClosestool/getallstrategycid.action";
					response = request(url, params, true, true, "action_refresh_hot_game_raider");
				} else {
					raiderCache.insert(temp, RaiderDbSchema.TYPE_LOCAL);
					params.add(new NameValue("gamename", gameName));
					params.add(new NameValue("cid", String.valueOf(refreshCid)));
					params.add(new NameValue("counts", String.valueOf(refreshCounts)));
					url = "http://strategy.example/GameClosestool/getstrategyscid.action";
					response = request(url, params, true, true, "action_refresh_local_game_raider");
				}
			}
		} else if (refreshCid == maxCid || refreshCid == -1) {
			Message msg = mHandler.obtainMessage(5);
			mHandler.sendMessage(msg);
		} else {
			this.currentCid = refreshCid;
			this.dataSize = refreshCounts;
			this.resultMode = 0;

			raiderRecords.clear();
			raiderRecordsCount = 0;
			mResetCurrentCapture = true;
			Message msg = mHandler.obtainMessage(2);
			mHandler.sendMessage(msg);
			if (gameName.equals("ANYISHENGHOT")) {
				raiderCache.clearGame(RaiderDbSchema.TYPE_HOT, gameName);
				response = requestNet("action_hot_raider_from_net");
			} else {
				raiderCache.clearGame(RaiderDbSchema.TYPE_LOCAL, gameName);
				response = requestNet("action_local_raider_from_net");
			}
		}
		return response;
	}

	public int handleMoreResult(Object result) {
		HashMap<String, Object> data = (HashMap<String, Object>) result;
		int cid = (Integer) data.get("cid");
		currentPageGameInfos = (ArrayList<GameInfo>) data.get("resinfo");
		if (currentPageGameInfos != null && currentPageGameInfos.size() > 0) {
			init = true;
			for (GameInfo info : currentPageGameInfos) {
				String packageName = (String) map.get(info.getGameName());
				info.setPackageName(packageName);
				cacheItems.add(info);
			}
			// Only pages beyond the saved records are saved, as 10 from currentCid, matching what
			// requestFromList asked for.
			if (latestRecordIndex >= raiderRecordsCount) {
				saveRecord(currentCid, 10);
			}
			// Counts the items added since canLoadMore last reset the tally.
			loadedCounts = loadedCounts + currentPageGameInfos.size();

			latestRecordIndex++;
			currentCid = cid;
		} else {
			init = false;
		}
		return cacheItems.size();
	}

	/**
	 * Picks the hot table for the ANYISHENGHOT name and the local table otherwise; an existing cid
	 * makes the insert return -1.
	 */
	private long saveRecord(int cid, int count) {
		RaiderRecord rec = new RaiderRecord();
		rec.gameName = gameName;
		rec.cid = cid;
		rec.count = count;
		rec.time = getCurrentTimeFormat();

		if (gameName.equals("ANYISHENGHOT"))
			return raiderCache.insert(rec, RaiderDbSchema.TYPE_HOT);

		return raiderCache.insert(rec, RaiderDbSchema.TYPE_LOCAL);
	}

	public ArrayList<RaiderRecord> loadRecords(String gameName) {
		if (gameName.equals("ANYISHENGHOT"))
			return raiderCache.loadRecords(RaiderDbSchema.TYPE_HOT, gameName);
		else
			return raiderCache.loadRecords(RaiderDbSchema.TYPE_LOCAL, gameName);
	}

	public boolean hasRecords() {
		return raiderRecordsCount > 0;
	}

	/**
	 * Puts the page items at the front in their own order, so item i lands at position i, and
	 * saves them under the returned cid rather than currentCid.
	 */
	public int handlePrependResult(Object result) {
		HashMap<String, Object> data = (HashMap<String, Object>) result;
		int cid = (Integer) data.get("cid");
		currentPageGameInfos = (ArrayList<GameInfo>) data.get("resinfo");
		if (currentPageGameInfos != null && currentPageGameInfos.size() > 0) {
			for (int i = 0; i < currentPageGameInfos.size(); i++) {
				GameInfo info = currentPageGameInfos.get(i);
				String packageName = (String) map.get(info.getGameName());
				info.setPackageName(packageName);
				cacheItems.add(i, info);
			}
			saveRecord(cid, currentPageGameInfos.size());
		}

		return cacheItems.size();
	}

	/**
	 * resultMode set by load, requestRefresh or requestFirstPage decides between network paging
	 * and replaying saved records.
	 */
	public Object requestNext() {
		Object response = null;
		if (resultMode == 0) {
			if (gameName.equals("ANYISHENGHOT"))
				response = requestNet("action_hot_raider_from_net");
			else
				response = requestNet("action_local_raider_from_net");
		} else {
			if (gameName.equals("ANYISHENGHOT"))
				response = requestFromList("action_hot_raider_from_list");
			else
				response = requestFromList("action_local_raider_from_list");
		}

		return response;
	}

	/**
	 * Switches to list mode and restarts the replay at the newest saved record.
	 */
	public Object requestFirstPage() {
		this.resultMode = 1;
		this.latestRecordIndex = 0;
		Object response = null;
		if (gameName.equals("ANYISHENGHOT"))
			response = requestFromList("action_hot_raider_from_list");
		else
			response = requestFromList("action_local_raider_from_list");
		return response;
	}

	public boolean hasMoreRecords() {
		return latestRecordIndex < raiderRecordsCount;
	}

	/**
	 * Set only when requestRefresh sees a higher cid; 0 until then.
	 */
	public int getTotalCount() {
		return totalCounts;
	}

	public String getCurrentTimeFormat() {
		CalendarHelper calendar = new CalendarHelper();
		StringBuilder build = new StringBuilder();
		Resources res = MainApplication.getApplicationInstance().getResources();
		// Day, hour and minute, each followed by its label from the string resources.
		build.append(calendar.getDayOfMonth())
				.append(res.getString(R.string.imagedown_date)).append(calendar.getHour())
				.append(res.getString(R.string.imagedown_hour))
				.append(calendar.getMinute())
				.append(res.getString(R.string.imagedown_minute));
		return build.toString();
	}

	public boolean isLoaded() {
		return init;
	}

	public int getMaxCid() {
		return maxCid;
	}

	public void release() {
		raiderCache.release();
		if (manager != null)
			manager.releaseProviders();
	}

	/**
	 * Returns false when the replay has run past the saved records, 10 or more items were added,
	 * or paging stopped; each false result also resets loadedCounts to 0. Example: after one list
	 * page of 10 items the first call gives false and the next may give true.
	 */
	public boolean canLoadMore() {
		if (latestRecordIndex > raiderRecordsCount || loadedCounts >= 10 || !init) {
			loadedCounts = 0;
			return false;
		} else {
			return true;
		}
	}
}

/*
 * Keeps reward records in a static map keyed by the id as a string. The map is built lazily from
 * JSON text saved in preferences, and saveAndClear writes it back and then drops it, so the next
 * read rebuilds it. getRewardById and loadRewards share that map. parseRewards and
 * loadSavedRewards build separate maps holding only id, status and serial flag, and hasNewKeys
 * compares two such maps. The singleton also sends two kinds of network request through its
 * DataManager, tagged with the caller's cache key, with cache writes, cache fallback and result
 * retention turned off.
 */
package com.sollatec.gamebox.gamereward.module;

import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.gamereward.json.JsonSerializer;
import com.sollatec.gamebox.gamereward.reward.RewardActivityFetcher;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardCache {
    /**
     * Null means not loaded: loadRewards fills it and saveAndClear resets it. Being static, it is
     * shared by every caller.
     */
    static HashMap<String, RewardBean> mRewardMap = null;
    private static RewardCache mRewardMgr = null;
    private DataManager mRewardLoader = new DataManager();

    private RewardCache() {
    }

    /**
     * Created on the first call and returned on every later one.
     */
    public static RewardCache getInstance() {
        if (mRewardMgr == null) {
            mRewardMgr = new RewardCache();
        }
        return mRewardMgr;
    }

    /**
     * These three helpers turn a missing or mistyped key into a default value instead of failing
     * the whole record.
     */
    private static String getStringOrEmpty(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    private static int getIntOrZero(JSONObject json, String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    private static boolean getBooleanOrFalse(JSONObject json, String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    public static HashMap<String, RewardBean> loadSavedRewards() {
        String json = PrefStore.getSavedRewardsText(MainApplication.getApplicationInstance());
        // Null or blank text, whitespace included, gives null rather than an empty map.
        if (json == null || TextUtils.isEmpty(json.trim())) {
            return null;
        }
        return parseRewards(json);
    }

    public static HashMap<String, RewardBean> parseRewards(String json) {
        HashMap<String, RewardBean> map = null;
        if (!(json == null || TextUtils.isEmpty(json.trim()))) {
            try {
                // Text that is not a JSON array throws here before the map is created, so the
                // result is null. A failure on a later element returns the map filled so far.
                JSONArray jsonArray = new JSONArray(json);
                map = new HashMap();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        RewardBean item = new RewardBean();
                        int id = getIntOrZero(object, "activeId");
                        item.setActiveId(id);
                        item.setActiveStatus(getIntOrZero(object, "activeStatus"));
                        item.setGetSeria(getBooleanOrFalse(object, "isGetSeria"));
                        // A record with a repeated id overwrites the earlier one, and a record
                        // without an id is stored under "0".
                        map.put(id + "", item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Returns true when newMaps has at least one key that map lacks; keys missing from newMaps do
     * not count. Example: map {1,2} with newMaps {2,3} gives true, while newMaps {1} gives false.
     */
    public static boolean hasNewKeys(HashMap<String, RewardBean> map, HashMap<String, RewardBean> newMaps) {
        boolean isChange = false;
        for (Map.Entry<String, RewardBean> entry : newMaps.entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                isChange = true;
                break;
            }
        }
        return isChange;
    }

    public int requestRewardByType(String cacheKey, int type) {
        DataRequest request = new DataRequest();
        request.setCacheWrite(false);
        request.setCacheFallback(false);
        request.setRetainResult(false);
        // The URL comes from buildSerNumUrl for the given type, and the cache key only tags the
        // request.
        request.setNetAction(RewardActivityFetcher.buildSerNumUrl(type));
        request.setNetCode(RewardActivityFetcher.TYPE_NONE);
        // Returns whatever executeRequestWithTag returns, cast to Integer.
        return (Integer) this.mRewardLoader.executeRequestWithTag(request, null, true, cacheKey);
    }

    public void requestReward(String cacheKey) {
        DataRequest request = new DataRequest();
        request.setCacheWrite(false);
        request.setCacheFallback(false);
        request.setRetainResult(false);
        request.setNetAction(RewardActivityFetcher.buildActListUrl());
        request.setNetCode(RewardActivityFetcher.TYPE_FETCH);
        // Same settings as requestRewardByType, but with the list URL and the TYPE_FETCH code; the
        // return value is ignored.
        this.mRewardLoader.executeRequestWithTag(request, null, true, cacheKey);
    }

    public RewardBean getRewardById(String id) {
        if (mRewardMap == null) {
            loadRewards();
        }
        // nothing saved yet leaves the map unset
        return mRewardMap != null ? mRewardMap.get(id) : null;
    }

    public ArrayList<RewardBean> loadRewards() {
        if (mRewardMap != null) {
            // Each call copies a loaded map into a new list, so edits to the list do not reach the
            // map, although the beans themselves are shared.
            return new ArrayList(mRewardMap.values());
        }
        String json = PrefStore.getSavedRewardsText(MainApplication.getApplicationInstance());
        // Only null or zero-length text returns null here. Whitespace-only text passes this check,
        // fails the parse below, and leaves an empty map that later calls keep returning.
        if (json == null || TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            if (mRewardMap == null) {
                // The map is set before parsing, so a parse failure still leaves a non-null map
                // holding the records read so far. Later calls return that map without reading
                // preferences again.
                mRewardMap = new HashMap();
            }
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    RewardBean item = new RewardBean();
                    item.setActiveId(getIntOrZero(object, "activeId"));
                    item.setTitle(getStringOrEmpty(object, "title"));
                    item.setActivePoster(getStringOrEmpty(object, "activePoster"));
                    item.setDetailUrl(getStringOrEmpty(object, "detailUrl"));
                    item.setContent(getStringOrEmpty(object, "content"));
                    item.setSerialnum(getStringOrEmpty(object, "serialnum"));
                    item.setActiveDateDuan(getStringOrEmpty(object, "activeDateDuan"));
                    // Each key matches a RewardBean field name, which is what JsonSerializer
                    // writes, so saved text reads back field for field; a missing status becomes
                    // 0.
                    int status = getIntOrZero(object, "activeStatus");
                    boolean isGetSeria = getBooleanOrFalse(object, "isGetSeria");
                    item.setActiveStatus(status);
                    item.setGetSeria(isGetSeria);
                    item.setActiveEndDate(getStringOrEmpty(object, "activeEndDate"));
                    mRewardMap.put(item.getActiveId() + "", item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList(mRewardMap.values());
    }

    /**
     * Does nothing when no map is loaded, leaving the saved text as it is. Otherwise it writes
     * every record, then drops the map so the next loadRewards or getRewardById reads the saved
     * text again.
     */
    public void saveAndClear() {
        if (mRewardMap != null) {
            ArrayList<RewardBean> data = new ArrayList(mRewardMap.values());
            if (data != null) {
                PrefStore.setSavedRewardsText(MainApplication.getApplicationInstance(), JsonSerializer.toJson(data, RewardBean.class));
            }
            mRewardMap = null;
        }
    }
}

/*
 * Builds the request URLs for the reward activity list and serial numbers, and parses the list
 * response into stored flags for whether rewards are shown and whether a new one is pending.
 */
package com.sollatec.gamebox.gamereward.reward;

import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.NetConstructor;
import com.sollatec.gamebox.gamereward.module.RewardBean;
import com.sollatec.gamebox.gamereward.module.RewardCache;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.update.DeviceIdManager;
import com.sollatec.gamebox.util.PrefStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardActivityFetcher implements NetConstructor {
	/**
	 * 获取活动列表信息的url
	 */
	public static final String ACT_LIST_URL = "http://act.service.example/GameClosestool/act/mkactinfo.action";
    /**
     * 生成激活码url
     */
	public static final String SERNUM_URL = "http://act.service.example/GameClosestool/act/sernumget.action";
	public static final int TYPE_FETCH = 1;
	public static final int TYPE_NONE = 0;
	
	/* 获取活动列表URL */
	public static String buildActListUrl() {
		StringBuilder sb = new StringBuilder("?");
		String devid = DeviceIdManager.getInstance().getDeviceId(
				MainApplication.getApplicationInstance());
		sb.append("mkid=").append(3001);
		// An empty device id is sent as "0", so the devid parameter never has an empty value.
		sb.append("&devid=").append(devid.equals("") ? "0" : devid);
		return ACT_LIST_URL + sb.toString();
	}

	
	public static String buildSerNumUrl(int actid) {
		StringBuilder sb = new StringBuilder("?");
		String devid = DeviceIdManager.getInstance().getDeviceId(
				MainApplication.getApplicationInstance());
		sb.append("mkid=").append(3001);
		sb.append("&devid=").append(devid.equals("") ? "0" : devid);
		sb.append("&actid=").append(actid);
		return SERNUM_URL + sb.toString();
	}

	// true when every reward has status 3, 2 or 4
	private boolean allRewarded(HashMap<String, RewardBean> rewards) {
		// An empty map gives 0 == 0 and counts as all rewarded; statuses 3, 2 and 1 give 2 of 3
		// and return false.
		int numReward = rewards.size();
		int rewardedCount = 0;
		for (Map.Entry<String, RewardBean> entry : rewards.entrySet()) {
			RewardBean reward = entry.getValue();
			if (reward.getActiveStatus() == 3 || reward.getActiveStatus() == 2 || reward.getActiveStatus() == 4)
				rewardedCount++;
		}
		return numReward == rewardedCount;
	}

	@Override
	public Object requestData(int connType, String res) {
		switch (connType) {
		// TYPE_NONE hands back the raw response; every other type parses it and returns ""
		// whatever the outcome.
		case TYPE_NONE:
			return res;
		default:
			if (res != null) {
				try {
					JSONObject jobj = new JSONObject(res);
					// A missing "isshow" throws JSONException, which is caught, so no stored flag
					// changes for that response.
					boolean isShow = jobj.getBoolean("isshow");
					// The shown flag is stored before acts is checked, so a response with blank
					// acts still updates it.
					PrefStore.setRewardShown(MainApplication.getApplicationInstance(), isShow);
					HashMap<String, RewardBean> localRewards = RewardCache.loadSavedRewards();
					String acts = jobj.getString("acts");
					if (acts == null) {
						return "";
					}
					if (TextUtils.isEmpty(acts.trim())) {
						return "";
					}

					HashMap<String, RewardBean> remoteRewards = RewardCache.parseRewards(acts);
					if (localRewards != null && remoteRewards != null) {
						if (RewardCache.hasNewKeys(localRewards, remoteRewards)) {
							PrefStore.setHasNewReward(MainApplication.getApplicationInstance(), true);
						} 
						// This check runs after hasNewKeys so it wins: new keys whose rewards all
						// have status 3, 2 or 4 still leave the flag false.
						if(allRewarded(remoteRewards)) {
							PrefStore.setHasNewReward(MainApplication.getApplicationInstance(), false);
						}
					
					} else if (localRewards == null && remoteRewards != null) {
						if(allRewarded(remoteRewards)) {
							PrefStore.setHasNewReward(MainApplication.getApplicationInstance(), false);
						} else {
							PrefStore.setHasNewReward(MainApplication.getApplicationInstance(), true);
						}
					}
					// Acts are saved only when the list is to be shown.
					if(isShow) {
						PrefStore.saveRewardActs(MainApplication.getApplicationInstance(), acts);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return "";
		}
	}

	@Override
	public void close() {
		
	}

	@Override
	public String getBaseUrl() {
		// The list URL without its query, which buildActListUrl appends.
		return ACT_LIST_URL;
	}

}

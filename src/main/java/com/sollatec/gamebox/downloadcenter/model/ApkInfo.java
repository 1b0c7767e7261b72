/*
 * Download record for one apk, holding its identity, icon, download policy, candidate URLs and a
 * DownloadState. It is filled either by DownInfoTable.readRow or by the JSON constructor, and it
 * is written back with toJson. Both paths use the same key names, so toJson output can be parsed
 * again by ApkInfo(String). The state and id fields are not part of the JSON, so a round trip
 * resets them to their defaults.
 */
package com.sollatec.gamebox.downloadcenter.model;

import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.downloadcenter.center.DownPlace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkInfo implements CursorRecord, Serializable {
    public int apkId;
    public String pkgName;
    public String appName;
    public String versionName;
    public int id;
    public String iconPath;
    public List<DownUrl> downloadUrls;
    public DownloadState state = new DownloadState();
    public DownPlace policy;

    /**
     * Leaves downloadUrls null, so it must be set before toJson is called.
     */
    public ApkInfo() {

    }

    /**
     * A missing or mistyped id, policy or url array is read as 0, -1 or an empty list. Any other
     * missing key or wrong type inside the url array stops parsing silently.
     */
    public ApkInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.apkId = object.optInt("mApkId");
            this.pkgName = object.optString("mPkgname", null);
            this.appName = object.optString("mAppName", null);
            this.versionName = object.optString("mVersionName", null);
            this.iconPath = object.optString("mIconPath", null);
            // The -1 default is the same value that toJson writes for a null policy.
            this.policy = DownPlace.fromValue(object.optInt("dp", -1));
            JSONArray array = object.optJSONArray("array");
            if (array != null) {
                // The list is sized to the array length. URLs already added stay in the list if a
                // later entry fails to parse.
                this.downloadUrls = new ArrayList<DownUrl>(array.length());
                for (int i = 0; i < array.length(); ++i) {
                    DownUrl url = new DownUrl();

                    JSONObject myUrl = array.getJSONObject(i);
                    url.downUrl = myUrl.optString("mDownUrl", null);
                    url.referer = myUrl.optString("mReferer", null);
                    url.markable = myUrl.getInt("mMarkAble");
                    url.marketStr = myUrl.optString("mMarketStr", null);
                    this.downloadUrls.add(url);
                }
            } else {
                // An empty list, not null, so toJson can iterate it when the key was absent.
                this.downloadUrls = new ArrayList<DownUrl>(1);
            }
        } catch (JSONException e) {
        }
    }

    public String toJson() {
        // Stays "" if any put throws, so an empty string signals a failed write.
        String result = "";
        JSONObject object = new JSONObject();
        try {
            object.put("mApkId", apkId);
            object.put("mPkgname", pkgName);
            object.put("mAppName", appName);
            object.put("mVersionName", versionName);
            object.put("mIconPath", iconPath);
            if (policy == null) {
                // Writing -1 keeps the key present, and the constructor reads it back with the
                // same -1 default.
                object.put("dp", -1);
            } else {
                object.put("dp", policy.value);
            }

            JSONArray array = new JSONArray();
            for (int i = 0; i < downloadUrls.size(); ++i) {
                DownUrl url = downloadUrls.get(i);
                JSONObject myUrl = new JSONObject();
                myUrl.put("mDownUrl", url.downUrl);
                myUrl.put("mReferer", url.referer);
                myUrl.put("mMarkAble", url.markable);
                myUrl.put("mMarketStr", url.marketStr);
                array.put(myUrl);
            }
            object.put("array", array);
            result = object.toString();
        } catch (JSONException e) {
        }
        return result;
    }
}

/*
 * Download-task payload keyed by apk id and percent, written as JSON with type tag 0 so that
 * DownloadTask(String) rebuilds it as this class.
 */
package com.sollatec.gamebox.downloadcenter.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkTaskPayload extends TaskPayload {
    public ApkTaskPayload(DownloadTask owner) {
        super(owner);
    }

    public int percent;
    public int apkId;

    /**
     * Writes type 0, with keys matching DownloadTask(String). status must be non-null, since
     * status.code is read.
     */
    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("t", 0);
            object.put("a", this.apkId);
            object.put("m", this.status.code);
            object.put("p", this.percent);
        } catch (JSONException e) {
        }
        // If a put throws, the object is returned with only the keys written before the failure.
        return object.toString();
    }
}

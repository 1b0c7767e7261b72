/*
 * Download-task payload keyed by name and an installed flag, written as JSON with type tag 1 so
 * that DownloadTask(String) rebuilds it as this class.
 */
package com.sollatec.gamebox.downloadcenter.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NameTaskPayload extends TaskPayload { 
    public NameTaskPayload(DownloadTask owner) {
        super(owner);
    }

    public boolean installed;
    public String name;

    /**
     * Writes type 1, with keys matching DownloadTask(String). status must be non-null, since
     * status.code is read.
     */
    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("t", 1);
            object.put("n", this.name);
            object.put("m", this.status.code);
            object.put("i", this.installed);
        } catch (JSONException e) {
        }
        // If a put throws, the object is returned with only the keys written before the failure.
        return object.toString();
    }
}

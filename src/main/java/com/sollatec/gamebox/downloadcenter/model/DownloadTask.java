/*
 * Wraps one TaskPayload and serialises through it. The apk form holds an id and percent, and the
 * name form holds a name and an installed flag. The JSON constructor chooses the payload by key
 * "t": 1 gives NameTaskPayload, and any other value gives ApkTaskPayload. A missing or mistyped
 * key leaves payload null, and toJson then throws NullPointerException.
 */
package com.sollatec.gamebox.downloadcenter.model;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask implements Serializable {
    public TaskPayload payload;

    /**
     * Here too status stays null, so it must be set before toJson.
     */
    public DownloadTask(int apkId, int percent) {
        ApkTaskPayload payload = new ApkTaskPayload(this);
        payload.apkId = apkId;
        payload.percent = percent;
        this.payload = payload;
    }

    /**
     * status is not set here; set it before toJson, which reads status.code.
     */
    public DownloadTask(String name, boolean isInstall) {
        NameTaskPayload payload = new NameTaskPayload(this);
        payload.name = name;
        payload.installed = isInstall;
        this.payload = payload;
    }

    public DownloadTask(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int type = object.getInt("t");
            if (type == 1) {
                NameTaskPayload payload = new NameTaskPayload(this);
                payload.name = object.getString("n");
                payload.installed = object.getBoolean("i");
                payload.status = AppStatus.fromCode(object.getInt("m"));
                this.payload = payload;
            } else {
                ApkTaskPayload payload = new ApkTaskPayload(this);
                payload.apkId = object.getInt("a");
                payload.percent = object.getInt("p");
                payload.status = AppStatus.fromCode(object.getInt("m"));
                // payload is assigned only after every key has been read, so a failure partway
                // leaves no half-filled payload.
                this.payload = payload;
            }
        } catch (JSONException e) {
        }
    }

    public String toJson() {
        return payload.toJson();
    }
}

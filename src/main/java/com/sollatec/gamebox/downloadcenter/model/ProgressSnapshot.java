/*
 * Snapshot of a download's status and byte counts, built from an ApkInfo or from JSON and written
 * back under keys s, f and d.
 */
package com.sollatec.gamebox.downloadcenter.model;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressSnapshot {
	public AppStatus status;

	public long totalSize;
	public long downloadedSize;

	/**
	 * info and info.state must be non-null. Later changes to info do not update the snapshot.
	 */
	public ProgressSnapshot(AppStatus status, ApkInfo info) {
		this.status = status;
		this.totalSize = info.state.totalSize;
		this.downloadedSize = info.state.downloadedSize;
	}

	/**
	 * A missing key stops parsing, leaving that field and later ones at their defaults. If "s" is
	 * missing, status stays null and toJson then throws.
	 */
	public ProgressSnapshot(String json) {
		try {
			JSONObject object = new JSONObject(json);
			this.status = AppStatus.fromCode(object.getInt("s"));
			this.totalSize = object.getLong("f");
			this.downloadedSize = object.getLong("d");
		} catch (JSONException e) {
		}
	}

	/**
	 * Same rule as DownloadState.getPercent: 0 when the total is 0, otherwise clamped to 0..99,
	 * e.g. 50 of 200 gives 25.
	 */
	public int getPercent() {
		int percent = 0;

		if (totalSize == 0) {
			return percent;
		}

		percent = (int) (downloadedSize * 100 / totalSize);
		if (percent < 0) {
			percent = 0;
		}

		if (percent >= 99) {
			percent = 99;
		}

		return percent;
	}

	public String toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("s", this.status.code);
			object.put("f", this.totalSize);
			object.put("d", this.downloadedSize);
		} catch (JSONException e) {
		}
		return object.toString();
	}

}

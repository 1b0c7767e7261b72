/*
 * Serializable record for a timer entry holding a package name, title, start and end times and a
 * last-update time, with plain getters and setters and no checks. AppListAdapter keys these
 * records by title.
 */
package com.sollatec.gamebox.main.module;

import com.sollatec.gamebox.DataMgrr.CursorRecord;

import java.io.Serializable;

public class DownloadInfo implements CursorRecord, Serializable {
	/**
	 * A fixed version id keeps serialized records readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -229497306392011264L;
	private String packageName;
	private long startTime;
	private long endTime;
	private String title;
	private long lastUpdated;

	public String getPackageName() {
		return packageName;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public long getLastUpdated() {
		return this.lastUpdated;
	}

}

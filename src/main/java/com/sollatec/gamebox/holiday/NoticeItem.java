/*
 * Holds one holiday notice and serializes it as a single-line JSON object, which
 * NoticeManager.saveNotices writes out as one line per notice.
 */
package com.sollatec.gamebox.holiday;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeItem {
	/**
	 * begin and end time in millsecond from 1970
	 */
	public long beginTime;
	public long endTime;
	public String url;
	public String imageName;
	public String path;
	
	public long index;
	
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("pubbeginTime", beginTime);
			json.put("pubendTime", endTime);
			json.put("url", url);
			json.put("mImgName", imageName);
			json.put("mPath", path);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}

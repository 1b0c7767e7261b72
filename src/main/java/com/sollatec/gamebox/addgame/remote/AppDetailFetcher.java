/*
 * Builds the detail request URL for one app id and parses the JSON reply into an AppDetail.
 * requestData reads the "pics" and "picnormal" string arrays and the "describe" text. Any
 * JSONException, such as a missing key, makes it return null instead of a partly filled detail.
 */
package com.sollatec.gamebox.addgame.remote;

import android.util.SparseArray;

import com.sollatec.gamebox.DataMgrr.NetConstructor;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.update.DeviceIdManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailFetcher implements NetConstructor {
	public static final String detailUrl = "http://pis.yxmaid.com/GameClosestool/basic/getappdetailinfo.action";

	/**
	 * Copies the JSON array under key into a SparseArray with keys 0..n-1, casting each element to
	 * String; getJSONArray throws JSONException when the key is absent, which requestData turns
	 * into a null result.
	 */
	private SparseArray<String> parseStringArray(JSONObject jobj,String key) throws JSONException{
		JSONArray pictures = jobj.getJSONArray(key);
		SparseArray<String> result;
		if (jobj != null && jobj.length() > 0) {
			result = new SparseArray<String>(pictures.length());
			for (int i = 0; i < pictures.length(); i++)
				result.put(i, (String)pictures.get(i));
		} else
			result = new SparseArray<String>(1);

		return result;
	}
	@Override
	public Object requestData(int apkid, String rspString) {
		if (rspString == null)
			return null;

		AppDetail detail = null;
		try {
			detail = new AppDetail();
			JSONObject jobj = new JSONObject(rspString);
			
			detail.pictures = parseStringArray(jobj,"pics");
			detail.normalPictures = parseStringArray(jobj,"picnormal");
			String description = jobj.getString("describe");
			if(description != null){
				// Turns each [BR] and [[changelog]] marker into a newline; e.g. "a[BR]b[BR]"
				// becomes "a\nb\n".
				description = description.replaceAll("\\[BR]","\n").replaceAll("\\[\\[changelog]]","\n");
			}
			// Cuts only one trailing newline, so "a\nb\n" becomes "a\nb" while "a\n\n" keeps one
			// newline.
			if(description != null && description.endsWith("\n")){
				description = description.substring(0,description.length()-1);
			}
			detail.description = description;
		} catch (JSONException e) {
			e.printStackTrace();
			detail = null;
		}
		return detail;
	}

	@Override
	public void close() {

	}

	@Override
	public String getBaseUrl() {
		return detailUrl;
	}

	public static String buildUrl(int apkid) {
		StringBuilder builder = new StringBuilder();
		builder.append(detailUrl);
		builder.append("?");
		builder.append("appid=");
		builder.append(apkid);
		String devid = DeviceIdManager.getInstance().getDeviceId(MainApplication.getApplicationInstance());
		// An empty device id is sent as "0", so the devid parameter is never blank.
		if(devid.equals("")){
			devid = "0";
		}
        builder.append("&devid=" + devid);
		return builder.toString();
	}
}

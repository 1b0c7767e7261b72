/*
 * Talks to the feedback service with HTTP form posts and copies replies into the local messages
 * table. submitFeedback and closeQuestion build an ampersand-joined string, encrypt it with
 * DesUtils and post it as the single form field params. They then decrypt the reply, or build a
 * FAILURE JSON when the reply is empty. syncBackup fetches replies since the last sync, confirms
 * them when a second token comes back, and passes the decrypted JSON array to parseAndStore.
 * parseAndStore inserts each unseen message and advances the stored last answer time.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.setting.data.FeedbackConstants;
import com.sollatec.gamebox.setting.net.DesUtils;
import com.sollatec.gamebox.setting.net.FeedbackUtils;
import com.sollatec.gamebox.setting.net.HttpPoster;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.PrefStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackApi {
	private final String tag = "dev";
	public FeedbackApi(){
	}
	
	private void saveRecord(ContentValues cv){
		MainProvider.getInstance().insertRecord(FeedbackConstants.CODE_MESSAGES,
                cv);
	}
	
	/**
	 * Called with already encrypted content, so the lookup on column b compares ciphertexts. A
	 * null cursor counts as not found.
	 */
	private boolean existsRecord(String content){
		String selection = "b = ?";
		String[] selectionArgs = new String[]{content};
		Cursor cursor = MainProvider.getInstance().queryTable(FeedbackConstants.CODE_MESSAGES, null, selection, selectionArgs, null);
		if(cursor == null){
			return false;
		}else{
			int count = cursor.getCount();
			cursor.close();
			return count > 0;
		}
	}
	
	// Stores the not yet known replies; returns 0 on success and -1 otherwise.
	private int parseAndStore(Context context,String params){
		int result = -1;
		// Null or empty input, an empty array, or a JSONException all leave the result at -1. Rows
		// inserted before an exception stay in the table.
		if(params != null && !params.equals("")){
			try{
				JSONArray jsonArray = new JSONArray(params);
				int size = jsonArray.length();
				if(size == 0){
					return -1;
				}
				for(int i = 0; i < size; i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Empty objects are skipped. A non-empty object missing any of the five keys
					// throws JSONException, which ends the whole loop.
					if(jsonObject.length() > 0){
						String title = jsonObject.getString("title");
						String content = jsonObject.getString("content");
						String url = jsonObject.getString("url");
						Long timeStamp = jsonObject.getLong("timestamp");
						Integer type = jsonObject.getInt("type");
						String encContent = DesCipher.encrypt(content);
						if(!existsRecord(encContent)){
							ContentValues cv = new ContentValues();
							cv.put("a", DesCipher.encrypt(title));
							cv.put("b", encContent);
							cv.put("c", DesCipher.encrypt(url));
							cv.put("d", String.valueOf(timeStamp));
							cv.put("e", type);
							// f = 1 marks the message unread, matching the f = 1 filters in
							// FeedbackListController.
							cv.put("f", 1);
							saveRecord(cv);
						}
					}
				}
				// Takes the newest d among rows with e = 1 and only ever raises LAST_ANSWER_TIME.
				// For example, a stored 1000 with newest 1500 becomes 1500, while a newest 900
				// leaves 1000.
				Cursor cursor = MainProvider.getInstance().queryTable(FeedbackConstants.CODE_MESSAGES, new String[]{"d"}, "e = 1",null, "d desc");
				long last = 0;
				if(cursor != null){
					if(cursor.moveToFirst()){
						last = cursor.getLong(0);
					}
					cursor.close();
				}
				if(last > PrefStore.getLongValue(PrefStore.LAST_ANSWER_TIME, 0)){
					PrefStore.putLong(PrefStore.LAST_ANSWER_TIME, last);
				}
				result = 0;
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public String getDeviceModel(){
		return android.os.Build.MODEL;
	}
	
	public String submitFeedback(Context context,String params){
		int version = getVersionCode(context);
		String model = getDeviceModel();
		// Version code and model follow the caller's fields, e.g. params "x&y" with version 42
		// becomes "x&y&42&ModelName".
		String enc_params = params + "&" + version + "&" + model;
		DesUtils des = new DesUtils();
		params = des.encrypt("",enc_params);
		Map<String,String> map = new HashMap<String,String>();
		map.put("params",params);
		HttpPoster poster = new HttpPoster(context);
		String result = poster.postForm("http://api.example/UserFeedbackSys/userbakquesion.do", map);
		// An empty reply becomes {"issuc":"FAILURE","result":1}, which FeedbackSender.upload maps
		// to its network error code 2.
		if(FeedbackUtils.isEmpty(result)){
			JSONObject jsonObject = new JSONObject();
			try{
				jsonObject.put("issuc", "FAILURE");
				jsonObject.put("result", 1);
			}catch(Exception e){
				
			}
			result = String.valueOf(jsonObject);
		}else{
			result = new DesUtils().decrypt("",result);
		}
        return result;
	}
	
	/**
	 * Handles the request and reply like submitFeedback, but sends the caller's params without
	 * version or model.
	 */
	public String closeQuestion(Context context,String params){
		DesUtils des = new DesUtils();
		String enc_params = des.encrypt("",params);
		Map<String,String> map = new HashMap<String,String>();
		map.put("params",enc_params);
		HttpPoster poster = new HttpPoster(context);
		String result = poster.postForm("http://api.example/UserFeedbackSys/closequestion.do", map);
		if(FeedbackUtils.isEmpty(result)){
			JSONObject jsonObject = new JSONObject();
			try{
				jsonObject.put("issuc", "FAILURE");
				jsonObject.put("result", 1);
			}catch(Exception e){
				
			}
			result = String.valueOf(jsonObject);
		}else{
			result = new DesUtils().decrypt("",result);
		}
        return result;
		
	}
	
	public void syncBackup(Context context){
		String userId = FeedbackUtils.getUserId(context);
		if(userId == null || "".equals(userId)){
			userId = String.valueOf(0);
		}
		Long lastSyn = FeedbackUtils.getLastSyncTime(context);
		int version = getVersionCode(context);
		String model = getDeviceModel();
		// A missing user id is sent as 0, giving userId&lastSync&version&model before encryption.
		String params = userId + "&" + lastSyn + "&" + version + "&" + model;
		DesUtils des = new DesUtils();
		String enc_params = des.encrypt("",params);
		Map<String,String> map = new HashMap<String,String>();
		map.put("params",enc_params);
		HttpPoster poster = new HttpPoster(context);
		String str = poster.postForm("http://api.example/UserFeedbackSys/getbakinfo.do", map);
		if(FeedbackUtils.isEmpty(str)){
			return;
		}
		// response: encrypted backup data, optionally followed by an acknowledgement token
		String[] strings = str.split("&");
		int size = strings.length;
		if(size <= 0){
			return;
		}
		if(size == 2){
			String suc = strings[1];
			if(!FeedbackUtils.isEmpty(suc)){
				map.put("params", suc);
				new HttpPoster(context).postForm("http://api.example/UserFeedbackSys/sucgetbakinfo.do", map);
			}
		}
		String backup = strings[0];
		if(FeedbackUtils.isEmpty(backup)){
			return;
		}
		
		des = new DesUtils();
		params = des.decrypt("",backup);
		parseAndStore(context,params);
	}
	
    public int getVersionCode(Context context){
   	 try{
   		 PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
   		 return info.versionCode;
   	 }catch(Exception e){
   		 return 0;
   	 }
    }
	
}

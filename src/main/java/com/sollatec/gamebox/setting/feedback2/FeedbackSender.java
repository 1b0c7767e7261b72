/*
 * Sends one feedback message and records the sent post locally. send requires a device id. It then
 * reuses the stored thread id plus one, or asks the server for the last thread id when none is
 * stored, tags the text with the app version name and calls upload. upload posts through
 * FeedbackApi.submitFeedback, maps the JSON reply to an integer code, and on OK inserts an
 * encrypted row into the posts table. threadId and deviceId are instance state set before upload
 * reads them, and saveThreadId persists threadId afterwards.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.setting.data.FeedbackConstants;
import com.sollatec.gamebox.setting.net.FeedbackUtils;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSender {
	private Context context;
	private final String tag = "dev";
	private String sessionId;
	private String deviceId;
	private Long threadId;
	private final String sourceTag = "SetCommFeedbackActivity";
	
	public FeedbackSender(Context context){
		this.context = context;
	}
	
	// Result codes: 1 sent, 2 network error, 3 no device id, 4 bad thread id,
	// 5 and 8 bad server response, 6 feedback stopped, 7 request failed.
	public Integer send(Context context,String content){
		// With sessionId null, string concatenation puts the text null in its slot of each
		// parameter string.
		sessionId = null;
		deviceId = FeedbackUtils.getUserId(context);
        if(deviceId == null || "".equals(deviceId)){
        	return 3;
        }
        threadId = PrefStore.getThreadId(context);
        // A stored id of 0 or less means there is no thread yet. A server reply of n becomes
        // thread id n + 1, e.g. 41 gives 42.
        if(threadId <= 0){
	        HttpTransfer httpTransfer = new HttpTransfer(context,getThreadUrl(),sourceTag);
	        String result = httpTransfer.postParams((ArrayList) null);
	        if(result == null){	   
	        	return 2;
	        }
			result = DesCipher.decrypt(result);
	        DownloadError status = httpTransfer.getStatus();
	        switch (status) {
	        case ERR_S_NONE: {
	        	if(result == null){
	        		return 4;
	        	}
	        	long temp;
	        	try {
	        		temp = Long.valueOf(result);
	        	} catch (NumberFormatException e) {
	        		return 4;
	        	}
	        	if(temp >= 0){
	        		threadId = temp;
	        		threadId++;
	        	}else{
	        		return 4;
	        	}
	        	break;
	        }
	        default: {
	             return 7;
	        }
	        }
        }else{
        	// When a stored id exists, the next post uses it plus one without contacting the
        	// server.
        	threadId++;
        }
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			content = content + "         [ver:" + pi.versionName + "]";
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
			return upload(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// null comes back only when the reply JSON lacks a key and getString throws.
		return null;
	}
	
	public Integer upload(String content) throws JSONException{
		String params = deviceId + "&" + sessionId + "&" + threadId + "&" + content;
		FeedbackApi feedbackApi = new FeedbackApi();
		String result = feedbackApi.submitFeedback(context, params);
        JSONObject jsonObject;
		try{
			jsonObject = new JSONObject(String.valueOf(result));
		}catch(Exception e){
			e.printStackTrace();
			return 8;
		}
		String issuc = jsonObject.getString("issuc");
		// On FAILURE, server result 1 maps to 2 and 2 maps to 6; any other value, or a non-numeric
		// one, gives 5.
		if(issuc == null || issuc.equals("FAILURE")){
			String errno = jsonObject.getString("result");
			if(errno == null){
				return 5;
			}
			int code;
			try {
				code = Integer.valueOf(errno);
			} catch (NumberFormatException e) {
				return 5;
			}
			switch(code){
			case 1:
				return 2;
			case 2:
				return 6;
			default:
				return 5;
			}
		}else{
			// Any issuc other than OK or FAILURE returns 5.
			if(issuc.equals("OK")){
			    String reply = jsonObject.getString("result");
			    if(reply != null){
					ContentValues cv = new ContentValues();
					if(sessionId != null){
					    cv.put("a", DesCipher.encrypt(sessionId));
					}
					if(deviceId != null){
					    cv.put("b", DesCipher.encrypt(deviceId));
					}
					if(threadId != null){
					    cv.put("c", DesCipher.encrypt(String.valueOf(threadId)));
					}
					cv.put("d", DesCipher.encrypt(content));
					cv.put("e", DesCipher.encrypt(reply));
					cv.put("f", String.valueOf(System.currentTimeMillis()));
					// h starts at 0; ResolveClickListener later sets it to 1.
					cv.put("h", 0);
					context.getContentResolver().insert(ContentUris.withAppendedId(MainProvider.BASE_URI,FeedbackConstants.CODE_POSTS),cv);
			    }
				return 1;
			}else{
				return 5;
			}
		}
	}
	
	public String getThreadUrl(){
		// deviceId and sessionId go into the URL as one encrypted parameter, so deviceId should be
		// set before this is called.
		return "http://api.example/UserFeedbackSys/getthreadid.do?params=" + DesCipher.encrypt(deviceId + "&" + sessionId);
	}
	
	/**
	 * Asks the server for a thread id every time, ignoring any stored one, and skips the device id
	 * check that send makes.
	 */
	public Integer sendDirect(Context context,String content){
        HttpTransfer httpTransfer = new HttpTransfer(context,getThreadUrl(),sourceTag);
        String result = httpTransfer.postParams((ArrayList) null);
        result = DesCipher.decrypt(result);
        DownloadError status = httpTransfer.getStatus();
        switch (status) {
        case ERR_S_NONE: {
        	if(result == null){
        		return 4;
        	}
        	long id;
        	try {
        		id = Long.valueOf(result);
        	} catch (NumberFormatException e) {
        		return 4;
        	}
        	if (id >= 0) {
    			threadId = id;
    			threadId++;
			} else if (id < 0 || id == -10) {
				return 4;
			}
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				content = content + " [ver:" + pi.versionName + "]";
			} catch (Exception e) {
				e.printStackTrace();
			}
            try {
				return upload(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            break;
        }
        default: {
             return 7;
        }
        }
		return null;
	}
	
	public void saveThreadId(){
		// Clears the saved draft text and stores threadId, so the next send increments it instead
		// of asking the server.
		PrefStore.putFeedbackText(context, "");
		PrefStore.putThreadId(context, threadId);
	}
}

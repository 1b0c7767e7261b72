/*
 * Fetches holiday notices from a remote endpoint, keeps them in a private app file and downloads
 * each notice image to external storage. fetchNotices sends the screen size and the stored
 * dateStamp, encrypted with DesCipher, and passes a non-empty decrypted reply to parseNotices.
 * parseNotices stores the new dateStamp, builds NoticeItem objects and saves them through
 * saveNotices. scheduleDownload starts an ImageDownloadTask, which calls downloadImage, when the
 * image is absent and a network is connected. isDayPassed and isExpired are time checks based on
 * the stored last-fetch time and a five-minute grace period.
 */
package com.sollatec.gamebox.holiday;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.storage.StorageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.sysinfo.SysCheckUtils;
import com.sollatec.gamebox.sysinfo.TaskInfo;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.JsonUtil;
import com.sollatec.gamebox.util.PrefStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {
	private static String tag = NoticeManager.class.getSimpleName();
	
	/**
	 * the file name to store the information of notices
	 */
	private static final String noticeFileName = "DateImg";
	private static final String holidayControlKey = "HolidayContorl";
	
	public static void fetchNotices(@NonNull Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		long timeStamp = PrefStore.getDateStamp();
		
		JSONObject json = new JSONObject();
		try {
			// Resolution is sent as width*height, for example 1080*1920.
			json.put("ppi", width + "*" + height);
			json.put("dateStamp", "" + timeStamp);
		} catch (JSONException e) {
			e.printStackTrace();
			return ;
		}
		
		String url = "http://feedback.example/UserFeedbackSys/imgNocite.do?params=" + DesCipher.encrypt(json.toString());
		String response = new HttpTransfer(context, url, holidayControlKey).fetchText();
		// The fetch time is stored whether or not a reply arrived, so isDayPassed counts from this
		// attempt.
		PrefStore.setLastFetchTime(context, System.currentTimeMillis());
		if ( (response != null) && !response.isEmpty() ) {
			response = DesCipher.decrypt(response);
			if ( (response != null) && !response.isEmpty() ) {
				parseNotices(response, context);
			}
		} else {
			// A null or empty reply falls back to reading the saved notice file.
			readNoticeFile(context);
		}
	}

	public static void scheduleDownload(@NonNull Context context, @NonNull NoticeItem notice) {
		// Returns early if any volume already holds the image or no network is connected;
		// otherwise the download runs on a background thread.
		if (imageExists(context, notice.imageName) || !isNetworkAvailable(context)) {
			return ;
		}
		
		ImageDownloadTask task = new ImageDownloadTask(context, notice);
		task.execute();
	}
	
	public static void saveNotices(@NonNull Context context, @NonNull List<NoticeItem> noticeList) {
		// An empty list returns at once, so the notice file saved earlier is not overwritten.
		if (noticeList.size() <= 0) {
			return ;
		}
		
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < noticeList.size(); i++) {
			NoticeItem notice = noticeList.get(i);
			// Each notice becomes one JSON line, so the file holds one notice per line.
			builder.append(notice.toString()).append("\n");
		}
		String noticeString = builder.toString();

		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces the whole file in app-private storage.
			fos = context.openFileOutput(noticeFileName, Context.MODE_PRIVATE);
			fos.write(noticeString.getBytes());
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Expects an object with a long dateStamp and a notice array. A missing key throws
	 * JSONException, which stops before anything is saved, though the received flag, and the
	 * dateStamp if it was read, are already stored.
	 */
	private static void parseNotices(String response, @NonNull Context context) {
		if (TextUtils.isEmpty(response)) {
			return ;
		}
		
		List<NoticeItem> noticeList = new ArrayList<NoticeItem>();
		PrefStore.setNoticeReceived(context, true);
		try {
			JSONObject js = new JSONObject(response);
			PrefStore.setDateStamp(js.getLong("dateStamp"));
			JSONArray notices = js.getJSONArray("notice");

			for (int i = 0; i < notices.length(); i++) {
				NoticeItem notice = new NoticeItem();
				
				JSONObject item = (JSONObject) notices.opt(i);
				notice.beginTime = JsonUtil.optLong(item, "beginTime");
				notice.endTime = JsonUtil.optLong(item, "endTime");
				String url = JsonUtil.optString(item, "url");
				// Entries without a url are dropped, so the saved list can be shorter than the
				// server array.
				if ( (url == null) || url.isEmpty() ) {
					continue;
				}
				
				notice.url = url;
				notice.path = ImageStorage.getImageDir();
				Date expiredTime = new Date(notice.endTime);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
				// The name comes from endTime at hour precision, so two notices ending in the same
				// hour share one image name.
				notice.imageName = sdf.format(expiredTime) + ".+";
				noticeList.add(notice);
			}
			saveNotices(context, noticeList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isExpired(long expiredTime) {
		long current = System.currentTimeMillis();
		// True once more than five minutes (300000 ms) have passed: expiredTime = now - 300001
		// gives true, and now - 300000 gives false.
		long timeLapsed = current - expiredTime - 5 * 60 * 1000;
		return timeLapsed > 0;
	}
	
	private static boolean imageExists(@NonNull Context context, String imageName) {
		try {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			ArrayList<TaskInfo> storages = SysCheckUtils.getStorageVolumes(sm);
			
			for (int i = 0; i < storages.size(); i++) {
				// The same layout as ImageStorage.IMAGE_DIR, written out literally.
				String imagePath = storages.get(i).name + "/DoctorAn/images/" + imageName;
				File imageFile = new File(imagePath);
				if (imageFile.exists() && imageFile.isFile()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	@Nullable
	public static String readNoticeFile(@NonNull Context context) {
		File file = context.getFileStreamPath(noticeFileName);
		long length = file.length();
		if (length <= 0) {
			return null;
		}
		
		byte[] buffer = new byte[(int) length];
		FileInputStream fis = null;
		
		try {
			
			fis = context.openFileInput(noticeFileName);
			fis.read(buffer);
			
		} catch (IOException e) {
			return null;
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
			}
		}
		
		return new String(buffer);
	}
	
	/**
	 * On a 200 reply with a non-empty body while external storage is mounted, writes the body to
	 * IMAGE_DIR on the volume chosen by getStoragePath, replacing any file with the same name. Any
	 * other outcome writes no file, and the client's connections are shut down in every case.
	 */
	public static void downloadImage(@NonNull Context context, @NonNull NoticeItem notice) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(notice.url);
		
		HttpParams params = new BasicHttpParams();
		// 20-second limits for opening the connection and for waiting on data.
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		httpGet.setParams(params);
		
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] buffer = EntityUtils.toByteArray(httpResponse.getEntity());
				if ( (buffer != null) && (buffer.length > 0) ) {

					if (ImageStorage.isExternalStorageMounted()) {
						String storagePath = getStoragePath(context);
						String imagePath = storagePath + ImageStorage.IMAGE_DIR;
						File imageFolder = new File(imagePath);
						if (!imageFolder.exists()) {
							imageFolder.mkdirs();
						}
						BufferedOutputStream bufferedWriter = null;
						try {
							bufferedWriter = new BufferedOutputStream(
									new FileOutputStream(imagePath + notice.imageName, false), buffer.length);
							bufferedWriter.write(buffer);
							bufferedWriter.flush();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (bufferedWriter != null) {
								try {
									bufferedWriter.close();
								} catch (IOException e) {
								}
							}
						}
					}

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	public static boolean isDayPassed(Context context) {
		long lastLoadingTime = PrefStore.getLastFetchTime(context);
		long interval = System.currentTimeMillis() - lastLoadingTime;
		// Integer division by one day's milliseconds makes this true only after 24 full hours:
		// 23h59m divides to 0 and 24h divides to 1.
		return (interval / (24 * 60 * 60 * 1000)) > 0;
	}
	
	public static boolean isNetworkAvailable(@NonNull Context context) {
		ConnectivityManager mConnMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnMgr.getActiveNetworkInfo();
		
		// A network that is present but not connected counts as unavailable.
		if ( (info != null) && info.isConnected() ) {
			return true;
		}
		
		return false;
	}
	
	@Nullable
	private static String getStoragePath(@NonNull Context context) {
		try {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			ArrayList<TaskInfo> storages = SysCheckUtils.getStorageVolumes(sm);
			
			if (storages == null) {
				return null;
			}
			
			if (storages.size() == 1) {
				return storages.get(0).name;
			}
			
			for (int i = 0; i < storages.size(); i++) {
				TaskInfo ti = storages.get(i);
				if (!ti.finished) {
					return ti.name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}

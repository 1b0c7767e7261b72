/*
 * Helpers for the feedback thread feature. fetchFeedbackList gets the device id, builds a query
 * URL carrying the encrypted id, posts it through HttpTransfer and decrypts the reply with
 * DesCipher. On success it passes the JSON to parseFeedbackList, which inserts each new thread
 * into the posts table, matched by encrypted thread id. migrateFeedback copies rows from the
 * FEEDBACK_CODE table into the messages table and then deletes the message path. The remaining
 * statics read a decoded line of la.txt, format millisecond timestamps, check URL reachability and
 * return the last sync time.
 */
package com.sollatec.gamebox.setting.net;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sollatec.gamebox.util2.StringDecoder;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.setting.data.FeedbackConstants;
import com.sollatec.gamebox.setting.data.FeedbackUris;
import com.sollatec.gamebox.update.DeviceIdManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackUtils {
  /**
   * Passed to HttpTransfer as its tag.
   */
  private static final String TAG_NAME = "InfoCommUtils";

  public static final int TYPE_PRIMARY = 1;
  public static final int TYPE_SECONDARY = 2;

  private static final String CLASS_TAG = FeedbackUtils.class.getSimpleName();
  /**
   * Both formatters use the device's default locale and time zone.
   */
  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

  public static final String LOCAL_FILE_PATH = "/data/data/com.sollatec.gamebox/files/la.txt";

  /**
   * Projection for migrateFeedback, which looks up each column by name.
   */
  private static final String[] COLUMNS = new String[] {
    "_id", //ID
    "a", //反馈摘要
    "b", //反馈内容
    "c", //反馈时间
    "d"//消息类型
  };


  public static boolean isUrlReachable(String httpurl) {
    HttpURLConnection urlConnection;
    boolean reachable = false;
    try {
      urlConnection = (HttpURLConnection) new URL(httpurl).openConnection();
      // Blocks on network I/O. Any code other than 200, and any exception, gives false.
      reachable = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return reachable;
  }


  public static long migrateFeedback(Context context) {
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver()
          .query(
              ContentUris.withAppendedId(MainProvider.BASE_URI,
                  FeedbackUris.FEEDBACK_CODE), COLUMNS, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          ContentValues cv = new ContentValues();
          // The source a value goes into b still encrypted. The new a holds the first 12 decrypted
          // characters plus "..." re-encrypted, so "Game will not start" becomes "Game will
          // no...".
          String summaryStr = cursor.getString(cursor.getColumnIndex("a"));
          String summary = DesCipher.decrypt(summaryStr);
          cv.put("b", summaryStr);
          cv.put("a", DesCipher.encrypt(summary.substring(0,
              (summary.length() > 12 ? 12 : summary.length()))
              + "..."));

          // Source column b is copied unchanged into c.
          String reportID = cursor.getString(cursor.getColumnIndex("b"));
          DesCipher.decrypt(reportID);
          cv.put("c", reportID);
          cv.put("d", cursor.getString(cursor.getColumnIndex("c")));
          // A source d of "0" gives f = 1, and any other number gives 0. A non-numeric value
          // throws and stops the migration.
          cv.put("f", Integer.valueOf(cursor.getString(cursor.
              getColumnIndex("d"))) == 0 ? 1 : 0);
          // e = 1 places migrated rows in the type-1 timestamp query in
          // FeedbackReceiver.saveFeedbacks.
          cv.put("e", 1);
          context.getContentResolver().insert(
              ContentUris.withAppendedId(MainProvider.BASE_URI,
                  FeedbackConstants.CODE_MESSAGES), cv);
        } while (cursor.moveToNext());
      }
      if (cursor != null) cursor.close();
      cursor = null;
      // The delete runs only after every row has been copied. An exception skips it, and rows
      // copied before the failure stay in the messages table.
      context.getContentResolver().delete(Uri.withAppendedPath(MainProvider.BASE_URI, FeedbackUris.MESSAGE_PATH), null, null);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
    }
    // Returns 0 whether or not the migration succeeded.
    return 0;
  }

  public static int parseFeedbackList(Context context, String response, String uid) {
    // Returns -1 for null, empty, an empty array or a JSON error, and 0 otherwise. Rows inserted
    // before a failing element are kept.
    if (response == null || response.equals("")) return -1;
    try {
      JSONArray feedJson = new JSONArray(response);
      int feedLength = feedJson.length();
      if (feedLength == 0) return -1;

      for (int i = 0; i < feedLength; i++) {
        JSONObject feedbackObj = feedJson.getJSONObject(i);
        if (feedbackObj.length() > 0) {
          String reportID = feedbackObj.getString("threadid");
          String content = feedbackObj.getString("content");
          String url = feedbackObj.getString("url");
          Long timestamp = feedbackObj.getLong("timestamp");
          String rpid = feedbackObj.getString("uid");

          ContentValues feedbackCV = new ContentValues();
          // a holds the uid from the response, and b holds the caller's uid.
          feedbackCV.put("a", DesCipher.encrypt(rpid));
          feedbackCV.put("b", DesCipher.encrypt(uid));
          feedbackCV.put("c", DesCipher.encrypt(reportID));
          content = DesCipher.encrypt(content);
          feedbackCV.put("d", content);
          feedbackCV.put("e", DesCipher.encrypt(url));
          feedbackCV.put("f", timestamp);
          // h starts at 0 for each new row.
          feedbackCV.put("h", 0);
          // 判断是否添加过
          if (!feedbackRowExists(context, DesCipher.encrypt(reportID))) insertFeedbackRow(context, feedbackCV);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return -1;
    }
    return 0;
  }

  /**
   * 这是反馈消息读取，获取上一次的时间戳
   */
  public static long getLastSyncTime(Context context) {
    // Returns 0 until FeedbackReceiver.saveFeedbacks first stores a value.
    return PrefStore.getLongValue(
        PrefStore.KEY_FEEDBACK_TIME, 0L);
  }


  /**
   * 读取 la.txt 的第 line 行并解码，本地文件不存在时读取 assets 中的 la.txt
   */
  public static String readLocalLine(Context context, int line) {
    File file = new File(LOCAL_FILE_PATH);
    FileReader reader = null;
    try {
      // If the file at LOCAL_FILE_PATH is missing, reader stays null and the asset copy is read
      // instead.
      reader = new FileReader(file);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    String text = null;
    BufferedReader readBuffer = null;
    try {
      if (reader != null) {
        readBuffer = new BufferedReader(reader);
      } else {
        InputStream assetInput = context.getAssets().open("la.txt");
        // A missing asset makes open throw, and the outer catch turns that into a null result.
        if (assetInput == null) return null;
        DataInputStream dataInputStream = new DataInputStream(assetInput);
        readBuffer = new BufferedReader(new InputStreamReader(dataInputStream));
      }
      for (int i = 0; i < line; i++) {
        text = readBuffer.readLine();
      }
      try {
        // A decoding error returns null. The finally block closes the reader on every path.
        return text != null ? StringDecoder.decode(text) : null;
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (readBuffer != null) {
        try {
          readBuffer.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  public static String formatTime(Long timestamp) {
    Date date = new Date();
    // The Long is unboxed, so null throws. A value of 0 formats as "00:00:00" in UTC.
    date.setTime(timestamp);
    return TIME_FORMAT.format(date);
  }

  private static void insertFeedbackRow(Context context, ContentValues cv) {
    context.getContentResolver().insert(
        ContentUris.withAppendedId(MainProvider.BASE_URI,
            FeedbackConstants.CODE_POSTS), cv);
  }

  private static boolean feedbackRowExists(Context context, String rpid) {
    // Counts posts rows whose column c equals the encrypted thread id.
    Cursor cursor = context.getContentResolver().query(
        ContentUris.withAppendedId(MainProvider.BASE_URI,
            FeedbackConstants.CODE_POSTS), new String[] {
            "count(_id)"
        }, "c" + "=?", new String[] {
          rpid
        }, null);
    int count = 0;
    // A null cursor or an empty result counts as not existing.
    if (cursor != null && cursor.moveToFirst()) {
      count = cursor.getInt(0);
      cursor.close();
    }
    return count > 0;
  }
  
  /**
   * 格式化时间
   * @param timestamp 必须为毫秒数
   */
  public static String formatDate(Long timestamp) {
    Date date = new Date();
    date.setTime(timestamp);
    return DATE_FORMAT.format(date);
  }
  
  /**
   * 构造带参数的消息查询URL
   */
  public static String buildFeedbackUrl(String uid) {
    // The encrypted device id becomes the value of the params query parameter.
    String param = "params=" + DesCipher.encrypt(uid);
    return "http://feedback.example/UserFeedbackSys/" + "getfeedbakques.do?"
        + param;
  }
  /**
   * 获取设备id
   */
  public static String getUserId(Context context) {
    // Falls back to syncDeviceId when the cached id is empty. A null result becomes "", so this
    // never returns null.
    String uid = DeviceIdManager.getInstance().getDeviceId(context);
    if (uid == null || uid.equals("")) {
      uid = DeviceIdManager.getInstance().syncDeviceId(context);
    }
    if (uid == null) uid = "";
    return uid;
  }
  public static boolean isEmpty(String strValue) {
    // Whitespace-only strings count as non-empty.
    return strValue == null || "".equals(strValue);
  }

  /**
   * 消息轮询
   */
  public static int fetchFeedbackList(Context context) { // 用户同步信息

    String uid = getUserId(context);
    // An empty uid skips the request and returns -1.
    if (uid != null && !"".equals(uid)) {
      final String url = FeedbackUtils.buildFeedbackUrl(uid);
      String responseStr = null;

      HttpTransfer manager = new HttpTransfer(context, url, TAG_NAME);
      String response = manager.postParams((ArrayList) null);
      // The response is decrypted before the status is checked.
      responseStr = DesCipher.decrypt(response);

      DownloadError error = manager.getStatus();
      // Only ERR_S_NONE parses the reply. Any other status falls through to -1.
      switch (error) {
      // 下载成功
        case ERR_S_NONE: {
          if (responseStr != null) {
            return FeedbackUtils.parseFeedbackList(context, responseStr, uid);
          } else {
            return -1; // 提示返回信息为空
          }
        }
      }
    }
    return -1;
  }
}

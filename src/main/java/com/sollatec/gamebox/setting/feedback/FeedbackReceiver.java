/*
 * Stores feedback messages that arrive by broadcast into the local messages table and moves a
 * saved sync timestamp forward. handle checks the intent action, reads a JSON array string from
 * the "FB" extra and passes it to saveFeedbacks. saveFeedbacks encrypts each entry's text fields
 * with DesCipher and inserts only entries whose encrypted content is not already in column b. It
 * then reads the newest "d" value among rows with e = 1 and writes it to PrefStore under
 * KEY_FEEDBACK_TIME if it is larger than the stored value.
 */
package com.sollatec.gamebox.setting.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.basereceiver.ReceiverStage;
import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.notification.NotificationHelper;
import com.sollatec.gamebox.setting.data.FeedbackConstants;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.setting.ui.SetCommFeedbackActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackReceiver extends ReceiverStage {
  private static final String TAG = FeedbackReceiver.class.getSimpleName();
  /**
   * Holds the raw JSON from the most recent handle call; it is only written there.
   */
  String feedbackText;

  /**
   * 存储反馈信息到本地provider。 0 成功。 -1 失败或数据为空
   */
  private int saveFeedbacks(Context context, String feedbacks) {
    if (feedbacks == null || feedbacks.equals("")) return -1;
    try {
      // Malformed JSON goes to the catch and returns -1. If a later element fails, rows inserted
      // for earlier elements stay stored and the timestamp update is skipped.
      JSONArray feedJson = new JSONArray(feedbacks);
      int feedLength = feedJson.length();
      if (feedLength == 0) return -1;

      for (int i = 0; i < feedLength; i++) {
        JSONObject feedbackObj = feedJson.getJSONObject(i);
        // Empty objects are skipped. An object missing any of the five keys makes the getter
        // throw, which ends the whole loop with -1.
        if (feedbackObj.length() > 0) {
          String title  = feedbackObj.getString("title");
          String content  = feedbackObj.getString("content");
          String url  = feedbackObj.getString("url");
          Long timestamp  = feedbackObj.getLong("timestamp");
          Integer fbType  = feedbackObj.getInt("type");
          
          // Content is encrypted before the lookup because the lookup compares against the
          // encrypted form stored in column b.
          content = DesCipher.encrypt(content);
          
          // Duplicates are judged by content alone. Of two entries with the same content but
          // different titles, only the first is stored.
          if (!feedbackExists(content)) {
            ContentValues cv = new ContentValues();
            cv.put("a", DesCipher.encrypt(title));
            cv.put("b", content);
            cv.put("c", DesCipher.encrypt(url));
            // The timestamp is stored as a string in d, and the query below reads it back with
            // getLong.
            cv.put("d", String.valueOf(timestamp));
            cv.put("e", fbType);
            cv.put("f", 1);
            insertFeedback(cv);
            
          }
        }
      }
      // Only rows whose e (the type) is 1 are considered, sorted by d descending, so the first row
      // holds the newest timestamp.
      String[] projection = new String[] {"d"};
      String where = "e = 1";
      String order = "d desc";
      // If no row matches, this stays 0 and the comparison below does not store it. Example:
      // stored 1000 and newest 1500 gives 1500; newest 800 leaves 1000.
      long timeStamp = 0l;
      Cursor cursor = MainProvider.getInstance().queryTable(FeedbackConstants.CODE_MESSAGES, projection, where,
          null, order);
      if (cursor != null && cursor.moveToFirst()) {
        timeStamp = cursor.getLong(0);
      }
      if (cursor != null) cursor.close();
      if (timeStamp > PrefStore.getLongValue(PrefStore.KEY_FEEDBACK_TIME, 0L)) {
        PrefStore.putLong(PrefStore.KEY_FEEDBACK_TIME, timeStamp);
      }
      // Returns 0 even when every entry was a duplicate and nothing was inserted.
      return 0;
    } catch (JSONException e) {
      e.printStackTrace();
      return -1;
    }
  }

  private void insertFeedback(ContentValues cv) {
    MainProvider.getInstance().insertRecord(FeedbackConstants.CODE_MESSAGES, cv);
  }
  
  
  /**
   * 显示反馈消息通知
   */
  private void showFeedbackNotification(Context context) {
    int id = R.drawable.gb_unread;
    // The same two fixed ids are passed on each call.
    int msgId = 23609;
    int statusBarId = 23610;
    String msg = context.getString(R.string.gb_new_message);

    // The intent targets SetCommFeedbackActivity and is handed to NotificationHelper with the
    // message text.
    Intent intent = new Intent(context, SetCommFeedbackActivity.class);
    NotificationHelper.postNotification(context, msgId, statusBarId, id, msg, intent);
  }
  
  /**
   * 根据反馈内容，查看本地是否存在该反馈
   * 
   * @param fcontent 加密后的反馈内容
   * @return 存在时为 true
   */
  private boolean feedbackExists(String fcontent) {
    String[] projection = null;
    // The content is bound through a "?" placeholder, not concatenated into the where clause.
    String where = "b" + " = " + "?";
    String[] whereArgs = new String[] {fcontent};
    String sortOrder = null;

    Cursor cursor = MainProvider.getInstance().queryTable(FeedbackConstants.CODE_MESSAGES, projection, where,
        whereArgs, sortOrder);
    // A null cursor counts as not found, so saveFeedbacks goes on to insert.
    if (cursor == null) return false;
    int elemCount = cursor.getCount();
    cursor.close();
    return elemCount > 0 ? true : false;
  }

  /**
   * Only the feedback action is processed. True is returned for every intent, whatever the action
   * or the save result.
   */
  @Override
  public boolean handle(Context context, Intent intent) {
    final String action = intent.getAction();
    if (action.equals("com.sollatec.doctoran.cba.ACTION_FEEDBACK")) {
      feedbackText = intent.getStringExtra("FB");
      saveFeedbacks(context, feedbackText);
    }
    return true;
  }
}
